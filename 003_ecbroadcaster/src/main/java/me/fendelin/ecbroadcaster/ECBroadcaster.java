/*
 * Broadcasts configured chat messages on a repeating timer and broadcasts command arguments. On
 * enable the plugin stores itself statically, writes the default config if absent, then schedules
 * a task that walks the Broadcasts list backwards.
 */
package me.fendelin.ecbroadcaster;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Uses Tasks To Automatically Broadcast In Chat
 */
public class ECBroadcaster extends JavaPlugin {

    /**
     * Messages left in the current cycle; zero makes the next run refill it from the list size.
     */
    public int broadcastnumber = 0;

    public static Plugin plugin;

    /**
     * Broadcasts using the config settings.
     */
    public void Broadcasts() {
        // Read once when scheduling, in seconds; times 20 gives server ticks, so 30 means a
        // 600-tick period.
        int time = getConfig().getInt("Interval");
        Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
            @Override
            public void run() {

                // With three entries, runs send entries three, two, one, then refill; an empty
                // list skips the run.
                if (broadcastnumber == 0) {
                    int broadcasts = getConfig().getStringList("Broadcasts").size();
                    if (broadcasts == 0) {
                        return;
                    }
                    broadcastnumber = broadcasts;
                }
                String broadcast = getConfig().getStringList("Broadcasts").get(broadcastnumber - 1);
                String message = ChatColor.translateAlternateColorCodes('&', broadcast);
                Bukkit.getServer().broadcastMessage(message);
                broadcastnumber--;
            }
        }, 0L, (20 * time));
    }

    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        if (args.length > 0 && cmd.getName().equalsIgnoreCase("bc " + args[0])) {

        }
        // Joins all arguments with spaces after a fixed colored prefix.
        Bukkit.broadcastMessage("§8§l[§a§lECBroadcaster§8§l] §6§l" + String.join(" ", args));
        return true;
    }

    @Override
    public void onEnable() {

        // Must come before Broadcasts, which hands this field to the scheduler.
        plugin = this;

        saveDefaultConfig();

        Broadcasts();
    }
}
