/*
 * Drives the plug-in through the test Server. Each test builds a Server over a fresh temporary
 * folder, which loads plugin.yml and enables the plug-in. It then feeds console lines for joins,
 * deaths, ops and commands, and compares the "NAME: text" messages the Server received.
 */
package me.fendelin.ecbroadcaster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BroadcasterTest {
    /**
     * Prefix expected on the plug-in's replies; the bc broadcast lines in
     * commandBroadcastsForPermittedPlayersOnly use this text without the trailing space.
     */
    static final String PREFIX = "§8[§aECBroadcaster§8] ";

    @TempDir
    File dir;
    Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(getClass().getClassLoader(), dir);
    }

    /**
     * Clears received first, so the list holds only what these lines produced; it is the Server's
     * live list, so a later run or tick changes it.
     */
    List<String> run(String... lines) {
        server.received.clear();
        for (String line : lines) {
            server.line(line);
        }
        return server.received;
    }

    @Test
    void startWritesTheConfigAndBroadcastsFromTheLastEntryEveryInterval() {
        assertTrue(new File(dir, "plugins/ECBroadcaster/config.yml").isFile());
        // One tick runs scheduler tick 0 and already brings a broadcast. The next 599 ticks (1 to
        // 599) bring none, and 1201 more (600 to 1800) bring three, at 600, 1200 and 1800, so the
        // task repeats every 600 ticks.
        server.tick(1);
        assertEquals(List.of("CONSOLE: §bVisit us again soon!"), server.received);
        server.tick(599);
        assertEquals(1, server.received.size());
        server.tick(1 + 600 + 600);
        assertEquals(List.of("CONSOLE: §bVisit us again soon!", "CONSOLE: §6Have fun and be nice.",
                "CONSOLE: §aWelcome to the server!", "CONSOLE: §bVisit us again soon!"), server.received);
    }

    @Test
    void joiningPlayerGetsTheJoinMessage() {
        assertEquals(List.of("Steve: §aWelcome §bto the server!"), run("join Steve"));
    }

    @Test
    void deathIsBroadcast() {
        run("join Steve", "join Alex");
        // Each joined player receives it in join order, then the console.
        assertEquals(List.of("Steve: §aSteve §cDied!", "Alex: §aSteve §cDied!", "CONSOLE: §aSteve §cDied!"), run("kill Steve"));
    }

    @Test
    void joinmessageShowsWhatSetjmStoredToPermittedSendersOnly() {
        run("setjm &bHello all");
        assertEquals(List.of("CONSOLE: " + PREFIX + "§aJoinmessage: §bHello all "), run("joinmessage"));
        run("join Alex");
        // Alex was never opped, so hasPermission is false and he gets only the refusal.
        assertEquals(List.of("Alex: " + PREFIX + "§cYou are not permitted to do this!"), run("Alex /joinmessage"));
    }

    @Test
    void setjmStoresTheWordsOnDisk() throws Exception {
        assertEquals(List.of("CONSOLE: " + PREFIX + "§aJoinmessage set to §bHello all "), run("setjm &bHello all"));
        assertEquals(List.of("CONSOLE: " + PREFIX + "§cPlease specify a joinmessage!"), run("setjm"));
        run("join Alex");
        assertEquals(List.of("Alex: " + PREFIX + "§cYou are not permitted to do this!"), run("Alex /setjm x"));
        // A second Server over the same folder enables the plug-in again from disk, so Bob's
        // message shows that setjm saved to config.yml.
        server = new Server(getClass().getClassLoader(), dir);
        assertEquals(List.of("Bob: §bHello all "), run("join Bob"));
    }

    @Test
    void commandBroadcastsForPermittedPlayersOnly() {
        run("join Steve", "op Steve", "join Alex");
        assertEquals(List.of("Steve: §8[§aECBroadcaster§8]Server restarts soon", "Alex: §8[§aECBroadcaster§8]Server restarts soon",
                "CONSOLE: §8[§aECBroadcaster§8]Server restarts soon",
                "Steve: " + PREFIX + "§aYou successfully broadcasted §8: §cServer restarts soon§8!"),
                run("Steve /command bc Server restarts soon"));
        assertEquals(List.of("Steve: " + PREFIX + "§CPlease enter a message!"), run("Steve /command bc"));
        // containsAll, because the reload broadcast may bring more lines than the two checked.
        assertTrue(run("Steve /command bcrel").containsAll(List.of("CONSOLE: " + PREFIX + "§c§LSERVER RELOAD!",
                "Steve: " + PREFIX + "§aYou successfully broadcasted server reload message§8! ")));
        assertTrue(run("Steve /command bcres").containsAll(List.of("CONSOLE: " + PREFIX + "§c§LSERVER RESTART!",
                "Steve: " + PREFIX + "§aYou successfully broadcasted server restart message§8!")));
        assertEquals(List.of(), run("Alex /command bc hi", "Alex /command bcrel", "Alex /command bcres"));
        assertEquals(List.of("CONSOLE: §cThis command can only be used by a player!"), run("command bc hi"));
        // The test Server drops onCommand's return value, so this usage line is sent by the
        // plug-in itself.
        assertEquals(List.of("Steve: §a/command <command>"), run("Steve /command"));
    }
}
