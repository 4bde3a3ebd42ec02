/*
 * Announces player deaths to everyone, greets each joining player with a configurable colour-coded
 * message, lets permitted senders view or replace that message, and lets players broadcast text or
 * fixed notices through /command. On enable it registers itself as the event listener, stores
 * itself in the static plugin field, writes the default config, then starts a repeating task that
 * cycles through the configured broadcast list. The join message is saved with & codes and turned
 * into § codes only when read back.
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

public class Main extends JavaPlugin implements Listener{
	
	
	/**
	 * Prepended to command replies and to /command bc broadcasts.
	 */
	public final String prefix = ChatColor.DARK_GRAY +"[" + ChatColor.BLUE + ChatColor.BOLD + "EC"+ ChatColor.LIGHT_PURPLE + ChatColor.BOLD + "Broadcaster" + ChatColor.DARK_GRAY +"] ";
	
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e){
		Player p = e.getEntity();
		Bukkit.broadcastMessage(ChatColor.GREEN + p.getName() + " " + ChatColor.RED + "Died!");
	}
	
		
		
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e){
		Player p = e.getPlayer();
	    String motd = this.getConfig().getString("joinmessage.join");
	    // replaceAll takes a regex, but & has no special meaning there, so every & becomes §;
	    // "&aHi" shows as green "Hi".
	    motd = motd.replaceAll("&","§");
	    p.sendMessage(motd);
	}
	
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
	    if(cmd.getName().equalsIgnoreCase("joinmessage")){
	    	if(sender.hasPermission("ecbroadcaster.jmcheck")){
	    		String motd = this.getConfig().getString("joinmessage.join");
			    motd = motd.replaceAll("&", "§");
				sender.sendMessage(prefix + ChatColor.GREEN + "Joinmessage: " + motd);
	    		return true;
	    	} else {
	    		sender.sendMessage(prefix + ChatColor.RED + "You are not permitted to do this!");
	    		return true;
	    	}    		
	    }
	    
	    if (cmd.getName().equalsIgnoreCase("setjm") ) {
	        if (sender.hasPermission("ecbroadcaster.sjm")) { 
	        	if (args.length == 0) {
	        		sender.sendMessage(prefix + ChatColor.RED + "Please specify a joinmessage!");
	        		return true;
	        	}
	        	StringBuilder str = new StringBuilder();
	        	 // Each argument is followed by a space, so /setjm &aWelcome back stores
	        	 // "&aWelcome back " with a trailing space.
	        	 for(int i = 0; i < args.length; i++) {
	        		str.append(args[i] + " ");
	        	}
	        	String motd = str.toString();
	        	this.getConfig().set("joinmessage.join",motd);
	        	this.saveConfig();
	        	String newmotd = this.getConfig().getString("joinmessage.join");
	        	newmotd = newmotd.replaceAll("&", "§");
	        	sender.sendMessage(prefix + ChatColor.GREEN + "Joinmessage set to " +newmotd);
	        	return true;
	        } else {
	            sender.sendMessage(prefix + ChatColor.RED + "You are not permitted to do this!");
	            return true;
	        } 
	    }
	    
	    // Null for console senders, but it is only used inside the branch that has already checked
	    // for a Player.
	    Player p = sender instanceof Player ? (Player) sender : null;
	    
	    if (cmd.getName().equalsIgnoreCase("command")) {
	    	if(args.length == 0){
	    		sender.sendMessage(ChatColor.GREEN + "/command <command>");
	    	} else {
	    if (!(sender instanceof Player)) {
	        sender.sendMessage(prefix + ChatColor.RED + "This command can only be used by a player!");
	    } else {
	        Player player = (Player) sender;
	        
	        if (args[0].equalsIgnoreCase("bc")){
	        	// Skips args[0] ("bc"), so /command bc hi all broadcasts "hi all"; with "bc" alone
	        	// the message is empty.
	        	String message = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
	        	Bukkit.broadcastMessage(prefix + message);
	        	p.sendMessage(ChatColor.GREEN + "Successfuly broadcasted" + ChatColor.DARK_GRAY + ": " + message);
	        	player.sendMessage("");
	        } 
	        
	        if (args[0].equalsIgnoreCase("ecres")){
	        	Bukkit.broadcastMessage(ChatColor.DARK_GRAY + ">> " + ChatColor.RED + ChatColor.BOLD + "Server Restart!");
	        }
	        
	        if (args[0].equalsIgnoreCase("ecrel")){
	        	Bukkit.broadcastMessage(ChatColor.DARK_GRAY + ">> " + ChatColor.RED + ChatColor.BOLD + "Server R!");
	        }
	        
	    }
	    	}
	}
		// Returning false makes Bukkit show the command's usage text; /command always ends here,
		// even after it has acted.
		return false;
   }
	
	public static Plugin plugin;
	/**
	 * Holds how many broadcasts are still left in the current pass; 0 means the next run starts a
	 * new pass.
	 */
	public int broadcastnumber = 0;
	
	// Broadcasts the configured messages from last to first, restarting when the countdown reaches zero
	public void Broadcasts() {
	    // Interval is read in seconds and multiplied by 20 ticks per second, so 60 repeats every
	    // 1200 ticks; the first run has no delay.
	    int time = this.getConfig().getInt("Interval");
	      (Bukkit.getServer().getScheduler()).scheduleSyncRepeatingTask(plugin, new Runnable() {
	          @Override
			public void run() {
	            String message;
	            // With three entries the runs show index 2, then 1, then 0, and the next run
	            // resets the counter to 3. An empty list skips the run and leaves the counter at
	            // 0.
	            if (Main.this.broadcastnumber == 0) {
	              int broadcasts = Main.this.getConfig().getStringList("Broadcasts")
	                  .size();
	              if (broadcasts == 0) {
	                return;
	              }
	              Main.this.broadcastnumber = broadcasts;
	            } 
	            message = ChatColor.translateAlternateColorCodes('&', 
	                Main.this.getConfig().getStringList("Broadcasts")
	                .get(Main.this.broadcastnumber - 1));
	            Bukkit.getServer().broadcastMessage(message);
	            Main.this.broadcastnumber--;
	         }
	      }, 0L, (20 * time));
	}
	
	@Override
	public void onEnable() {
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		// Must be set before Broadcasts(), which schedules its task with this field.
		plugin = this;
		saveDefaultConfig();
		Broadcasts();
	}



}
