/*
 * Runs /bkstealth add, list and remove as a player types them and matches the chat lines the host
 * prints. An ally's gaze lets a sneaking player's meter build while a non-ally's drains it, and
 * membership lasts through leaving, rejoining and respawning until it is removed. Refusals answer
 * the sender in red, and a command with no player sender fails in the parser.
 */
package com.bk.overhaul;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bk.overhaul.api.BKStealth;
import com.bk.overhaul.config.BKConfig;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Stealth teams and /bkstealth, run as players type it. */
class TeamTest {
    @BeforeEach
    void reset() {
        Host.reset();
    }

    @Test
    void allyDoesNotDrainThroughRelogAndRespawnUntilRemoved() {
        // The dark level and playersDrain on mean any non-ally watching drains, so a rising meter
        // shows the ally exemption at work.
        BKConfig.playersDrain = true;
        Host.SERVER.level.light = 0;
        ServerPlayer alex = Host.SERVER.join("Alex");
        ServerPlayer bob = Host.SERVER.join("Bob");
        bob.setPos(3, 0, 0);
        bob.lookAt(alex);
        assertTrue(command(alex, "add Bob").contains("chat to Alex [AQUA]: Added Bob \u2014 they will not break your stealth."));
        assertTrue(command(alex, "list").contains("chat to Alex [AQUA]: Team (1): Bob"));
        assertTrue(meterChange(alex) > 0, "an ally watching lets the meter build");

        ServerPlayer carl = Host.SERVER.join("Carl");
        carl.setPos(0, 0, 3);
        carl.lookAt(alex);
        assertTrue(meterChange(alex) < 0, "a non-ally watching drains");
        Host.SERVER.leave(carl);

        // Rejoining and respawning each return a new player object, so alex is reassigned both
        // times.
        Host.SERVER.leave(alex);
        alex = Host.SERVER.join("Alex");
        assertTrue(command(alex, "list").contains("Team (1): Bob"));
        alex = Host.SERVER.respawn(alex);
        assertTrue(command(alex, "list").contains("Team (1): Bob"));
        assertTrue(meterChange(alex) > 0, "still an ally after relog and respawn");

        assertTrue(command(alex, "remove Bob").contains("chat to Alex [GRAY]: Removed Bob."));
        assertTrue(meterChange(alex) < 0, "Bob drains again");
    }

    @Test
    void refusalsAnswerTheSender() {
        ServerPlayer alex = Host.SERVER.join("Alex");
        Host.SERVER.join("Bob");
        assertTrue(command(alex, "add Alex").contains("chat to Alex [RED]: You are already on your own side."));
        command(alex, "add Bob");
        assertTrue(command(alex, "add Bob").contains("chat to Alex [RED]: Bob is already on your team."));
        command(alex, "remove Bob");
        assertTrue(command(alex, "remove Bob").contains("chat to Alex [RED]: Bob is not on your team."));
        assertTrue(command(alex, "add Nobody").contains("chat to Alex [RED]: No player was found"));
        // A null sender gets the server's parse error instead of a chat reply.
        assertTrue(command(null, "list").contains("[server] Unknown or incomplete command"));
    }

    private static String command(ServerPlayer player, String arguments) {
        return Host.out(() -> Host.SERVER.runCommand(player, "/bkstealth " + arguments));
    }

    /** Meter change over two stealth updates while the player sneaks still. */
    private static float meterChange(ServerPlayer player) {
        // Sneaking is set here so each call measures the sneaking rate. Callers use only the sign
        // of the result.
        player.setShiftKeyDown(true);
        float before = ((BKStealth) player).bk$meter();
        Host.ticks(16);
        return ((BKStealth) player).bk$meter() - before;
    }
}
