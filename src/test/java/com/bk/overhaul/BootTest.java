/*
 * Checks that booting the mod puts its crit attributes on a joined player and registers the keen
 * and vicious enchantments, the stealth sync channel and the /bkstealth command. It also checks
 * that the config file is written with comments and baked again on reload. The config test edits
 * the file, reloads, reads the BKConfig fields and puts the original text back in a finally block,
 * because Host.reset bakes from that file.
 */
package com.bk.overhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bk.overhaul.api.BKStealth;
import com.bk.overhaul.config.BKConfig;
import com.bk.overhaul.net.BKNetwork;
import com.bk.overhaul.net.StealthSyncPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Mod load and config, through the loader's boot. */
class BootTest {
    @BeforeEach
    void reset() {
        Host.reset();
    }

    @Test
    void loadRegistersEntriesListenersChannelAndCommand() {
        ServerPlayer alex = Host.SERVER.join("Alex");
        // Each name must resolve to a registered attribute that the joined player carries, and the
        // name is the failure message.
        for (String name : new String[] {"crit_chance", "crit_damage"}) {
            var attribute = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("bkoverhaul", name));
            assertNotNull(alex.m_21051_(attribute), name);
        }
        assertNotNull(ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation("bkoverhaul", "keen")));
        assertNotNull(ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation("bkoverhaul", "vicious")));

        // The packet is sent to the server player and read back from the client player's BKStealth
        // view, which shows the channel delivers it.
        BKNetwork.toPlayer(alex, new StealthSyncPacket(12.5F, 1, true, 0.5F));
        BKStealth client = (BKStealth) Minecraft.m_91087_().f_91074_;
        assertEquals(12.5F, client.bk$meter());
        assertEquals(1, client.bk$tier());

        // A player with no allies gets the empty-team reply.
        assertTrue(Host.out(() -> Host.SERVER.runCommand(alex, "/bkstealth list")).contains("Your team is empty."));
    }

    @Test
    void configIsWrittenWithCommentsAndBakedOnReload() {
        String original = Host.read(Host.CONFIG);
        assertTrue(original.contains("57 in full daylight \u2014 the requested 2x apart"));
        assertTrue(original.contains("#Critical hits."));
        try {
            // The four edits cover each outcome: 33 is kept, an exit of 50 comes back as 44.99
            // (just under the 45 that enters tier 1 in StealthTest), and a 500 radius and a text
            // meter max fall back to 9 and 90.
            Host.write(Host.CONFIG, original.replace("attackPenalty = 20.0", "attackPenalty = 33.0")
                    .replace("tier1Exit = 25.0", "tier1Exit = 50.0")
                    .replace("lookRadius = 9.0", "lookRadius = 500.0")
                    .replace("meterMax = 90.0", "meterMax = \"lots\""));
            Host.SERVER.reload();
            assertEquals(33.0F, BKConfig.attackPenalty);
            assertEquals(44.99F, BKConfig.tier1Exit, 1e-4);
            assertEquals(9.0F, BKConfig.lookRadius);
            assertEquals(90.0F, BKConfig.meterMax);
            // The rejected radius is also written back into the file, not only ignored in memory.
            assertTrue(Host.read(Host.CONFIG).contains("lookRadius = 9.0"));
        } finally {
            Host.write(Host.CONFIG, original);
        }
    }
}
