package me.fendelin.ecbroadcaster;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class ECBroadcaster extends JavaPlugin {

	public int broadcastnumber = 0;

	public static Plugin plugin;

	public void Broadcasts() {

		final int time = getConfig().getInt("Interval"); // get time from config

		// Interval is in seconds and the scheduler counts ticks at 20 per second, so an Interval
		// of 30 gives 600 ticks; the first broadcast fires immediately.
		Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
			@Override
			public void run() {

				// When the counter reaches zero, it restarts the cycle from the last entry.
				if (broadcastnumber == 0) {

					int size = getConfig().getStringList("Broadcasts").size(); // count size of arraylist for number of
																				// broadcasts

					if (size == 0) {
						return; // nothing to broadcast
					}

					broadcastnumber = size; // set broadcast number to the size of the array

				}

				String message = ChatColor.translateAlternateColorCodes('&',
						getConfig().getStringList("Broadcasts").get(broadcastnumber - 1)); // broadcasts are sent from
																							// the last entry down to the
																							// first, with & color codes
																							// translated

				Bukkit.getServer().broadcastMessage(message); // send message
				broadcastnumber--; // go to next broadcast on the arraylist
			}
		}, 0, 20 * time);

	}

	@Override
	public void onEnable() {
		// This must be set before Broadcasts runs, because the task is scheduled under this static
		// plugin.
		plugin = this;
		saveDefaultConfig(); // write the default config if none exists
		Broadcasts(); // make broadcasts
	}

}
