/*
 * Checks the timed console broadcast and the bc command, whose broadcast reaches every joined
 * player and the console with a fixed prefix before the words.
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

class ECBroadcasterTest {
    @TempDir
    File dir;
    Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(getClass().getClassLoader(), dir);
    }

    @Test
    void startWritesTheConfigAndBroadcastsFromTheLastEntryEveryInterval() {
        assertTrue(new File(dir, "plugins/ECBroadcaster/config.yml").isFile());
        server.tick(1);
        assertEquals(List.of("CONSOLE: §bVisit us again soon!"), server.received);
        server.tick(599);
        assertEquals(1, server.received.size());
        server.tick(1 + 600 + 600);
        assertEquals(List.of("CONSOLE: §bVisit us again soon!", "CONSOLE: §6Have fun and be nice.",
                "CONSOLE: §aWelcome to the server!", "CONSOLE: §bVisit us again soon!"), server.received);
    }

    @Test
    void bcBroadcastsThePrefixAndTheWords() {
        // Steve must join first, since the Server looks up a player sender by name among joined
        // players.
        server.line("join Steve");
        server.line("Steve /bc hello there");
        assertEquals(List.of("Steve: §8§l[§a§lECBroadcaster§8§l] §6§lhello there", "CONSOLE: §8§l[§a§lECBroadcaster§8§l] §6§lhello there"),
                server.received);
        // line does not clear received, so it is emptied by hand between the two checks.
        server.received.clear();
        // With no words the broadcast still goes out, carrying only the prefix.
        server.line("Steve /bc");
        assertEquals(List.of("Steve: §8§l[§a§lECBroadcaster§8§l] §6§l", "CONSOLE: §8§l[§a§lECBroadcaster§8§l] §6§l"), server.received);
    }
}
