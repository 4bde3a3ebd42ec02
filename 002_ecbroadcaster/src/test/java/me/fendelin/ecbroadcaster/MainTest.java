/*
 * Runs the plug-in through the test Server as BroadcasterTest does, but expects its own prefix,
 * replies and command names. It covers the timed console broadcast, the join and death messages,
 * and the join message that setjm saves and a new Server reads back. It also covers the bc, ecres
 * and ecrel subcommands of /command.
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

class MainTest {
    static final String PREFIX = "§8[§9§lEC§d§lBroadcaster§8] ";

    @TempDir
    File dir;
    Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(getClass().getClassLoader(), dir);
    }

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
        // The first broadcast comes on tick 0 and the next three at ticks 600, 1200 and 1800, all
        // to the console only.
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
        run("join Steve");
        assertEquals(List.of("Steve: §aSteve §cDied!", "CONSOLE: §aSteve §cDied!"), run("kill Steve"));
    }

    @Test
    void joinmessageIsShownToPermittedSendersOnly() {
        // No setjm ran in this test, so the reply shows the join message held in the default
        // config.yml.
        assertEquals(List.of("CONSOLE: " + PREFIX + "§aJoinmessage: §aWelcome §bto the server!"), run("joinmessage"));
        run("join Alex");
        assertEquals(List.of("Alex: " + PREFIX + "§cYou are not permitted to do this!"), run("Alex /joinmessage"));
    }

    @Test
    void setjmStoresTheWordsOnDisk() throws Exception {
        assertEquals(List.of("CONSOLE: " + PREFIX + "§aJoinmessage set to §bHello all "), run("setjm &bHello all"));
        assertEquals(List.of("CONSOLE: " + PREFIX + "§cPlease specify a joinmessage!"), run("setjm"));
        run("join Alex");
        assertEquals(List.of("Alex: " + PREFIX + "§cYou are not permitted to do this!"), run("Alex /setjm x"));
        // A new Server over the same folder re-reads config.yml, so Bob's message proves setjm
        // wrote it to disk.
        server = new Server(getClass().getClassLoader(), dir);
        assertEquals(List.of("Bob: §bHello all "), run("join Bob"));
    }

    @Test
    void commandBroadcastsForPlayers() {
        run("join Steve");
        // Four messages are expected: the broadcast to Steve and the console, the confirmation,
        // and then an empty message to Steve.
        assertEquals(List.of("Steve: " + PREFIX + "Server restarts soon", "CONSOLE: " + PREFIX + "Server restarts soon",
                "Steve: §aSuccessfuly broadcasted§8: Server restarts soon", "Steve: "), run("Steve /command bc Server restarts soon"));
        assertEquals(List.of("Steve: §8>> §c§lServer Restart!", "CONSOLE: §8>> §c§lServer Restart!"), run("Steve /command ecres"));
        assertEquals(List.of("Steve: §8>> §c§lServer R!", "CONSOLE: §8>> §c§lServer R!"), run("Steve /command ecrel"));
        // Unlike the refusal in BroadcasterTest, the console gets this one with the prefix.
        assertEquals(List.of("CONSOLE: " + PREFIX + "§cThis command can only be used by a player!"), run("command ecres"));
        // The test Server ignores onCommand's result, so this usage line comes from the plug-in.
        assertEquals(List.of("Steve: §a/command <command>"), run("Steve /command"));
    }
}
