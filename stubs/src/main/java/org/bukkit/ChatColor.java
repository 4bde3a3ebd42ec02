// Stand-in for the server API, written for this project.
package org.bukkit;

public enum ChatColor {
    GREEN('a'), BLUE('9'), DARK_GRAY('8'), LIGHT_PURPLE('d'), RED('c'), BOLD('l');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }

    /** Turns altChar into § where a colour (0-9, a-f) or format (k-o, r) code follows it. */
    public static String translateAlternateColorCodes(char altChar, String text) {
        return text.replaceAll("\\Q" + altChar + "\\E(?=[0-9a-fk-orA-FK-OR])", "§");
    }
}
