/*
 * Announces every player death to the whole server, sends each joining player the configured join
 * message, and repeats the configured broadcast lines on a timer. onEnable registers the class as
 * its own event listener and stores itself in the static plugin field. It then writes the default
 * config if none exists and starts the timer; that order matters because the scheduler call passes
 * plugin. Commands show or rewrite the join message in the config and let players send custom,
 * reload or restart broadcasts.
 */
package me.fendelin.ecbroadcaster;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Broadcaster extends JavaPlugin  implements Listener {

    /**
     * Written with section-sign color codes directly; it is put before every command reply and
     * before custom broadcasts.
     */
    public final String prefix = "§8[§aECBroadcaster§8]";

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent e) {
        Player p = e.getEntity();
        Bukkit.broadcastMessage("§a" + p.getName() + " §cDied!");
    }
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        String motd = getConfig().getString("joinmessage.join");

        // replaceAll takes a regex, but "&" is literal there, so each ampersand becomes a section
        // sign and a config value like "&aHi" turns into a color code.
        motd = motd.replaceAll("&", "§");

        p.sendMessage(motd);
    }

    /**
     * Holds the index plus one of the next broadcast to send; zero means the list must be read
     * again. It is kept between timer runs.
     */
    public int broadcastnumber = 0;

    public static Plugin plugin;

    public void Broadcasts() {
        // Read once at startup, so later config edits do not change the period; 20 ticks per
        // second means 60 gives 1200 ticks, and the zero delay fires the first broadcast at once.
        int time = getConfig().getInt("Interval"); //Time is how many seconds the broadcasts delay
        Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
            @Override
            public void run() {
                // Walks the broadcast list from the last entry to the first, then starts over
                if(broadcastnumber == 0) {
                    // The size is read only when the counter reaches zero, so an empty list skips
                    // the run. With three entries the counter becomes 3, and indexes 2, 1 and 0
                    // are sent before the list is read again.
                    int broadcasts = getConfig().getStringList("Broadcasts").size();
                    if(broadcasts == 0) {
                        return;
                    }
                    broadcastnumber = broadcasts;
                }
                String message = ChatColor.translateAlternateColorCodes('&', getConfig().getStringList("Broadcasts").get(broadcastnumber-1));
                Bukkit.getServer().broadcastMessage(message);
                broadcastnumber--;
            }
        }, 0L, 20*time);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        // Joinmessages
        if(cmd.getName().equalsIgnoreCase("joinmessage")) {
            if (!sender.hasPermission("ecbroadcaster.joinmessage.check")) {
                sender.sendMessage(prefix + " §cYou are not permitted to do this!");
                return true;
            }
            String motd = getConfig().getString("joinmessage.join");

            motd = motd.replaceAll("&", "§");

            sender.sendMessage(prefix + " §aJoinmessage: " + motd);
            return true;
        }
        //setjm
        if(cmd.getName().equalsIgnoreCase("setjm")) {
            if (!sender.hasPermission("ecbroadcaster.sjm")) {
                sender.sendMessage(prefix + " §cYou are not permitted to do this!");
                return true;
            }
            if(args.length == 0) {
                sender.sendMessage(prefix + " §cPlease specify a joinmessage!");
                return true;
            }

            // Each argument gets a trailing space, so "/setjm &aHi there" stores "&aHi there "
            // with a space at the end.
            StringBuilder str = new StringBuilder();
            for (int i = 0; i < args.length; i++) {
                str.append(args[i] + " ");
            }
            String motd = str.toString();


            getConfig().set("joinmessage.join", motd);
            saveConfig();

            // Reading the value back shows the sender the same converted text the join handler
            // will send.
            String newmotd = getConfig().getString("joinmessage.join");

            newmotd = newmotd.replaceAll("&", "§");

            sender.sendMessage(prefix + " §aJoinmessage set to " + newmotd);
            return true;
        }

        // p is null for non-player senders, but it is only used in the branch after the instanceof
        // check.
        Player p = sender instanceof Player ? (Player) sender : null;
        if(cmd.getName().equalsIgnoreCase("command")) {
            if(args.length == 0) {
                sender.sendMessage("§a/command <command>");
            } else if(!(sender instanceof Player)) {
                sender.sendMessage("§cThis command can only be used by a player!");
            } else {
                Player player = (Player) sender;
                // An unknown subcommand or a missing permission gives no reply at all.
                if(args[0].equalsIgnoreCase("bc") && sender.hasPermission("ecbroadcaster.bc")) {
                    if(args.length == 1) {
                        player.sendMessage(prefix + " §CPlease enter a message!");
                    } else {
                        // The words after "bc" are joined with single spaces, and no space is
                        // added after the prefix.
                        String message = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
                        Bukkit.broadcastMessage(prefix + message);
                        p.sendMessage(prefix + " §aYou successfully broadcasted §8: §c" + message + "§8!");
                    }
                }
                if(args[0].equalsIgnoreCase("bcrel") && sender.hasPermission("ecbroadcaster.bcrel")) {
                    Bukkit.broadcastMessage(prefix + " §c§LSERVER RELOAD!");
                    p.sendMessage("§a ");
                    p.sendMessage(prefix + " §aYou successfully broadcasted server reload message§8! ");
                    p.sendMessage("§a      ");
                }
                if(args[0].equalsIgnoreCase("bcres") && sender.hasPermission("ecbroadcaster.bcres")) {
                    Bukkit.broadcastMessage(prefix + " §c§LSERVER RESTART!");
                    p.sendMessage("§a    ");
                    p.sendMessage(prefix + " §aYou successfully broadcasted server restart message§8!");
                    p.sendMessage("§a   ");
                }
            }
        }
        // Every path that reaches here returns false, including handled /command calls, so Bukkit
        // also shows the command's usage text.
        return false;
    }
    public void onEnable() {
        Bukkit.getServer().getPluginManager().registerEvents(this, this);
        plugin = this;
        saveDefaultConfig();
        Broadcasts();
    }
}
