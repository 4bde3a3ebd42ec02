/*
 * Bukkit plugin that announces each player death to everyone, rebroadcasts the configured
 * "Broadcasts" messages on a repeating timer, and handles a player-only "command" chat command. On
 * enable it registers itself as the death listener, keeps itself in the static plugin field,
 * writes the default config and then starts the timer. The timer's runs share the broadcastnumber
 * counter.
 */
package me.fendelin.ecbroadcaster;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Broadcaster extends JavaPlugin implements Listener {

    /**
     * Uses section-sign colour codes directly, unlike config messages, which are translated from
     * '&' codes before sending. It has no trailing space, so text appended to it follows directly.
     */
    public final String prefix = "§8[§aECBroadcaster§8]";

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent e) {
        Player p = e.getEntity();
        // The dead player's name is shown in green and the rest in red to every online player.
        Bukkit.broadcastMessage("§a" + p.getName() + " §cDied!");


    }

    /**
     * Zero means a new cycle must start. Otherwise it is the 1-based position of the next message.
     * With three messages, runs send indexes 2, 1 and 0, leaving 0 so the fourth run re-reads the
     * list size.
     */
    public int broadcastnumber = 0;
    public static Plugin plugin;

    // Cycles through the configured broadcasts from last to first, every "Interval" seconds
    public void Broadcasts() {
        // Read once when the task is scheduled, so the period stays fixed for the task's life.
        int time = this.getConfig().getInt("Interval");
        // Depends on plugin already being set. The first run is immediate, then every 20 * time
        // ticks; an Interval of 30 gives 600 ticks, 30 seconds at Bukkit's 20 ticks per second.
        Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
            @Override
            public void run() {
                if (broadcastnumber == 0) {
                    // The size is re-read only at the start of each cycle.
                    int broadcasts = Broadcaster.this.getConfig().getStringList("Broadcasts").size();
                    if (broadcasts == 0) {
                        return;
                    }
                    broadcastnumber = broadcasts;
                }
                // An empty list returns above, so the index here is never -1.
                String message = ChatColor.translateAlternateColorCodes('&', Broadcaster.this.getConfig().getStringList("Broadcasts").get(broadcastnumber - 1));
                Bukkit.getServer().broadcastMessage(message);
                broadcastnumber--;

            }
        }, 0L, 20 * time);

    }
    /**
     * Every path returns false.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        // Null for console senders, which are turned away before p is used.
        Player p = sender instanceof Player ? (Player) sender : null;
        if (cmd.getName().equalsIgnoreCase("command")) {
            if (args.length == 0) {

                sender.sendMessage("§a/command <command>");


            } else
            if (!(sender instanceof Player)) {
                sender.sendMessage("§cThis command can only be used by a player!");
            } else {
                Player player = (Player)sender;
                if (!args[0].equals(" ") && !args[0].equals("") && args[0] != null) {
                    player.sendMessage(prefix + " §CPlease enter a message!");

                    // The name check is against "command", so equalsIgnoreCase("bc " + args[1]) is
                    // false and this reduces to args.length > 1; "/command x hello" broadcasts
                    // prefix + "hello".
                    if (args.length > 1 && (!cmd.getName().equalsIgnoreCase("bc " + args[1]) || !sender.hasPermission("ecbroadcaster.bc"))) {
                        Bukkit.broadcastMessage(prefix + args[1]);
                        p.sendMessage(prefix + " §aYou successfully broadcasted §8: §c" + args[1] + "§8!");

                        if (cmd.getName().equalsIgnoreCase("bcrel") && sender.hasPermission("ecbroadcaster.bcrel")){
                            Bukkit.broadcastMessage(prefix + " §c§LSERVER RELOAD!");
                            p.sendMessage("§a ");
                            p.sendMessage(prefix + " §aYou successfully broadcasted server reload message§8! ");
                            p.sendMessage("§a      ");

                            if (cmd.getName().equalsIgnoreCase("bcres") && sender.hasPermission("ecbroadcaster.bcres")){
                                Bukkit.broadcastMessage(prefix + " §c§LSERVER RESTART!");
                                p.sendMessage("§a    ");
                                p.sendMessage(prefix + " §aYou successfully broadcasted server restart message§8!");
                                p.sendMessage("§a   ");
                            }
                            return false;
                        }
                    }
                }

            }


        }
        return false;
    }

    public void onEnable() {
        Bukkit.getServer().getPluginManager().registerEvents(this, this);
        plugin = this;
        // Writes the bundled config only when no config file exists yet, so Interval and
        // Broadcasts can be read next.
        this.saveDefaultConfig();
        Broadcasts();

    }
}
