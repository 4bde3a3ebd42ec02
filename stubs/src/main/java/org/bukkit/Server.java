// Stand-in for the server API and for the server that loads a plug-in, written for this project.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Starts a plug-in from its plugin.yml, runs 20 ticks a second and takes console lines:
 * "join NAME", "kill NAME", "op NAME", "NAME /COMMAND ARGS...", "COMMAND ARGS..." (the console's), "stop".
 */
public class Server {
    private static final PrintStream OUT = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);

    /** Every message received, in order, as "NAME: text" ("CONSOLE: text" for the console). */
    public final List<String> received = new ArrayList<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Online> players = new LinkedHashMap<>();
    private final Sender console = new Sender("CONSOLE", true);
    private final JavaPlugin plugin;
    private final Map<?, ?> commands;

    /** Enables the plug-in whose plugin.yml the loader holds; its data folder lies under folder/plugins/. */
    public Server(ClassLoader loader, File folder) throws Exception {
        Bukkit.server = this;
        Map<?, ?> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        commands = (Map<?, ?>) description.get("commands");
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.dataFolder = new File(folder, "plugins/" + description.get("name"));
        plugin.onEnable();
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Returns nothing and sends to every joined player and the console. Bukkit's broadcastMessage
     * returns the recipient count and sends only to senders holding the user broadcast permission.
     */
    public void broadcastMessage(String message) {
        players.values().forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    /** Runs one console line; false for "stop". */
    public boolean line(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "stop" -> {
                return false;
            }
            case "join" -> {
                players.put(words[1], new Online(words[1]));
                pluginManager.callEvent(new PlayerJoinEvent(players.get(words[1])));
            }
            case "kill" -> pluginManager.callEvent(new PlayerDeathEvent(players.get(words[1])));
            case "op" -> players.get(words[1]).op = true;
            default -> {
                if (words.length > 1 && words[1].startsWith("/")) {
                    command(players.get(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
                } else {
                    command(console, words[0], Arrays.copyOfRange(words, 1, words.length));
                }
            }
        }
        return true;
    }

    private void command(CommandSender sender, String name, String[] args) {
        if (!commands.containsKey(name)) {
            sender.sendMessage("Unknown command");
            return;
        }
        try {
            // The boolean onCommand returns is dropped here. Bukkit sends the command's usage text
            // from plugin.yml when it is false.
            plugin.onCommand(sender, new Command(name), name, args);
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            e.printStackTrace();
        }
    }

    /** java -jar server.jar PLUGIN.jar: the data folder lies in the folder it runs in. */
    public static void main(String[] args) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()});
        Server server = new Server(loader, new File("."));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            for (String line; (line = lines.poll()) != null; ) {
                if (!server.line(line)) {
                    return;
                }
            }
            server.tick(1);
            Thread.sleep(50);
        }
    }

    private class Sender implements CommandSender {
        final String name;
        boolean op;

        Sender(String name, boolean op) {
            this.name = name;
            this.op = op;
        }

        @Override
        public void sendMessage(String message) {
            received.add(name + ": " + message);
            OUT.println(name + ": " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return op;
        }
    }

    private class Online extends Sender implements Player {
        Online(String name) {
            super(name, false);
        }

        @Override
        public String getName() {
            return name;
        }
    }
}
