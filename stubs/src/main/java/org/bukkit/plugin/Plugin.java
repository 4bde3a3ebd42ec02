// Stand-in for the server API, written for this project.
package org.bukkit.plugin;

public interface Plugin {
}
