/*
 * Tests the server stealth loop: meter build and decay, tier changes with chimes and client sync,
 * drain and gaze tracking from watchers, target loss for blinded mobs, perception ranks, tier
 * hysteresis, aura size and which lookers drain. Helpers put Alex sneaking in a chosen light and
 * bind temporary entity-type tags from a datapack. Tests step the server 8 ticks at a time, one
 * stealth update per step.
 */
package com.bk.overhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bk.overhaul.api.BKStealth;
import com.bk.overhaul.config.BKConfig;
import com.bk.overhaul.net.StealthSyncPacket;
import com.bk.overhaul.stealth.Perception;
import com.bk.overhaul.stealth.StealthDetect;
import com.bk.overhaul.stealth.StealthTeams;
import com.bk.overhaul.stealth.StealthTicker;
import com.bk.overhaul.stealth.StealthTier;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Stealth meter and tiers, detection drain, aggro gate and perception ranks. */
class StealthTest {
    /** A modded mob type, registered once per JVM. */
    private static final EntityType<Zombie> GHOUL =
            new EntityType<>(new ResourceLocation("othermod", "ghoul"), Zombie::new, 0.6F, 1.95F);

    @BeforeEach
    void reset() {
        Host.reset();
    }

    /** Alex, the client's player, sneaking still at the origin in the given light, with meter and tier set. */
    private static ServerPlayer sneaker(int light, float meter, int tier) {
        ServerPlayer alex = Host.SERVER.join("Alex");
        // The light is set on the shared level, and Host.reset puts it back to 15.
        Host.SERVER.level.light = light;
        alex.setShiftKeyDown(true);
        ((BKStealth) alex).bk$setMeter(meter);
        ((BKStealth) alex).bk$setTier(tier);
        return alex;
    }

    /** Runs the check with bkoverhaul entity tags ("path=type") from a datapack, as a tag reload binds them. */
    private static void withTags(Runnable check, String... tags) throws IOException {
        Path dir = Host.GAME_DIR.resolve("datapacks/stealth_test/data/bkoverhaul/tags/entity_types");
        try {
            for (String tag : tags) {
                // Each entry splits at '=' into the tag path and the one type it lists, so
                // "perception/keen=minecraft:creeper" writes perception/keen.json.
                String[] parts = tag.split("=");
                Host.write(dir.resolve(parts[0] + ".json"), "{\"values\": [\"" + parts[1] + "\"]}");
            }
            // The tags bind only on loadTags. The finally block deletes the files and loads again,
            // so the tags do not reach later tests even if the check fails.
            Host.SERVER.loadTags();
            check.run();
        } finally {
            for (String tag : tags) {
                Files.deleteIfExists(dir.resolve(tag.split("=")[0] + ".json"));
            }
            Host.SERVER.loadTags();
        }
    }

    @Test
    void sneakingInTheDarkClimbsToTierFourWithCuesAndTheClientMirrorsIt() {
        ServerPlayer alex = sneaker(0, 0F, 0);
        BKStealth state = (BKStealth) alex;
        BKStealth client = (BKStealth) Minecraft.m_91087_().f_91074_;
        // 8 * 23 = 184 ticks are 23 updates. At 4 per update in the dark, the meter reaches its 90
        // cap (22.5 updates) and one chime sounds per tier gained.
        String out = Host.out(() -> Host.ticks(8 * 23));
        // The -1 limit keeps trailing empty pieces, so pieces minus 1 equals the number of matches
        // even when the output ends with one.
        assertEquals(4, out.split("sound minecraft:block.amethyst_block.chime to Alex", -1).length - 1, out);
        assertEquals(4, state.bk$tier());
        assertEquals(90F, state.bk$meter());
        assertEquals(4, client.bk$tier());
        assertEquals(90F, client.bk$meter());

        alex.setShiftKeyDown(false);
        Host.ticks(8);
        // One update standing costs 1.6: 90 - 1.6 = 88.4, and the client gets the same value.
        assertEquals(88.4F, state.bk$meter(), 1e-4);
        assertEquals(state.bk$meter(), client.bk$meter());

        // Spectator mode drops the player to tier 0 and the client meter to 0.
        alex.setSpectator(true);
        Host.ticks(8);
        assertEquals(0, state.bk$tier());
        assertEquals(0, client.bk$tier());
        assertEquals(0F, client.bk$meter());
    }

    @Test
    void aZombieFacingTheSneakerDrainsAndWatchesButACowDoesNot() {
        ServerPlayer alex = sneaker(0, 30F, 0);
        BKStealth state = (BKStealth) alex;
        // A cow's gaze neither drains nor flags Alex, so the normal gain applies: 30 + 4 = 34.
        Host.spawn(EntityType.COW, 5, 0).lookAt(alex);
        Host.ticks(8);
        assertEquals(34F, state.bk$meter());
        assertFalse(state.bk$lookedAt());

        // A zombie's gaze sets lookedAt on server and client and drains the meter, and exposure
        // grows over further updates.
        Host.spawn(EntityType.ZOMBIE, 0, 5).lookAt(alex);
        Host.ticks(8);
        float exposure = state.bk$exposure();
        assertTrue(state.bk$meter() < 34F, "no gain, a drain");
        assertTrue(state.bk$lookedAt() && exposure > 0F);
        assertTrue(((BKStealth) Minecraft.m_91087_().f_91074_).bk$lookedAt());
        Host.ticks(8);
        assertTrue(state.bk$exposure() > exposure);

        // With detectionDrains off, the zombie no longer drains or flags Alex and the gain of 4
        // resumes.
        BKConfig.detectionDrains = false;
        float meter = state.bk$meter();
        Host.ticks(8);
        assertEquals(meter + 4F, state.bk$meter());
        assertFalse(state.bk$lookedAt());
    }

    @Test
    void blindedMobsCannotTakeOrKeepAHiddenPlayerAsTarget() {
        // At tier 0 in full light both chasers lock on.
        ServerPlayer alex = sneaker(15, 50F, 0);
        Mob chaser = Host.spawn(EntityType.ZOMBIE, 20, 0);
        Mob farChaser = Host.spawn(EntityType.ZOMBIE, 40, 0);
        chaser.m_6710_(alex);
        farChaser.m_6710_(alex);
        ((BKStealth) alex).bk$setTier(1);
        // Once at tier 1, a zombie's new target is refused while the spider keeps its target.
        Mob zombie = Host.spawn(EntityType.ZOMBIE, 0, 20);
        Mob spider = Host.spawn(EntityType.SPIDER, 20, 20);
        zombie.m_6710_(alex);
        spider.m_6710_(alex);
        assertNull(zombie.m_5448_());
        assertSame(alex, spider.m_5448_());

        // After one update the zombie 20 blocks away loses Alex while the one 40 blocks away keeps
        // him.
        Host.ticks(8);
        assertNull(chaser.m_5448_());
        assertSame(alex, farChaser.m_5448_());
        assertSame(alex, spider.m_5448_());
    }

    @Test
    void overridesAndDatapackTagsBeatTheHeuristicAndModdedMobsGetTheDefault() throws IOException {
        Mob zombie = EntityType.ZOMBIE.create(Host.SERVER.level);
        Mob creeper = EntityType.CREEPER.create(Host.SERVER.level);
        // The built-in rule ranks a zombie MINDLESS. The override "minecraft:zombie=4" takes
        // effect as KEEN only after invalidate clears the cached ranks.
        assertEquals(Perception.MINDLESS, Perception.rankOf(zombie));
        BKConfig.perceptionOverrides = List.of("minecraft:zombie=4");
        Perception.invalidate();
        assertEquals(Perception.KEEN, Perception.rankOf(zombie));

        // A datapack tag moves the creeper to KEEN only while the tag is loaded.
        assertEquals(Perception.HUMANOID, Perception.rankOf(creeper));
        withTags(() -> assertEquals(Perception.KEEN, Perception.rankOf(creeper)), "perception/keen=minecraft:creeper");
        assertEquals(Perception.HUMANOID, Perception.rankOf(creeper));

        BKConfig.defaultPerception = Perception.ALERT;
        Perception.invalidate();
        assertEquals(Perception.ALERT, Perception.rankOf(GHOUL.create(Host.SERVER.level)));
    }

    @Test
    void tierHysteresisAuraBreakpointsAndSyncPacketRoundTrip() {
        // From tier 0, 45 enters tier 1 and 90 enters tier 4, while 44.9 does not. Leaving is
        // slower: tier 1 holds at 25, tier 2 at 59.9, tier 4 only falls to 3 at 69.9, and below 25
        // every tier drops to 0.
        assertEquals(0, StealthTier.update(0, 44.9F));
        assertEquals(1, StealthTier.update(0, 45F));
        assertEquals(4, StealthTier.update(0, 90F));
        assertEquals(1, StealthTier.update(1, 25F));
        assertEquals(2, StealthTier.update(2, 59.9F));
        assertEquals(3, StealthTier.update(4, 69.9F));
        assertEquals(0, StealthTier.update(4, 24.9F));

        // The diameter is 3 up to 12 armour, rises 0.25 per point to 5 at 20, then 0.5 per point
        // to 7 at 24, and stays at 7 beyond that.
        float[][] aura = {{0, 3}, {12, 3}, {14, 3.5F}, {16, 4}, {18, 4.5F}, {20, 5}, {22, 6}, {24, 7}, {30, 7}};
        for (float[] point : aura) {
            assertEquals(point[1], StealthTicker.auraDiameter(point[0]), 1e-5, "armor " + point[0]);
        }

        // Alex joins first so there is a client player to receive the decoded packet.
        Host.SERVER.join("Alex");
        FriendlyByteBuf buf = new FriendlyByteBuf();
        new StealthSyncPacket(61.5F, 3, true, 0.75F).encode(buf);
        new StealthSyncPacket(buf).handle(NetworkEvent.Context::new);
        // Decoding must consume exactly the bytes that encoding wrote.
        assertEquals(0, buf.readableBytes());
        BKStealth client = (BKStealth) Minecraft.m_91087_().f_91074_;
        assertEquals(61.5F, client.bk$meter());
        assertEquals(3, client.bk$tier());
        assertTrue(client.bk$lookedAt());
        assertEquals(0.75F, client.bk$exposure());
    }

    @Test
    void drainRulesForTagsHostilesPlayersAndAllies() throws IOException {
        ServerPlayer owner = Host.SERVER.join("Owner");
        ServerPlayer friend = Host.SERVER.join("Friend");
        ServerPlayer stranger = Host.SERVER.join("Stranger");
        StealthTeams.add(owner, friend.m_20148_(), "Friend");
        Mob zombie = EntityType.ZOMBIE.create(Host.SERVER.level);
        Mob cow = EntityType.COW.create(Host.SERVER.level);
        // By default hostile mobs and other players drain, while passive mobs and allies do not.
        // Tags can exempt the zombie or enlist the cow, and playersDrain off exempts strangers.
        assertTrue(StealthDetect.drains(zombie, owner));
        assertFalse(StealthDetect.drains(cow, owner));
        assertTrue(StealthDetect.drains(stranger, owner));
        assertFalse(StealthDetect.drains(friend, owner));
        withTags(() -> {
            assertFalse(StealthDetect.drains(zombie, owner));
            assertTrue(StealthDetect.drains(cow, owner));
        }, "never_drains=minecraft:zombie", "drains=minecraft:cow");
        BKConfig.playersDrain = false;
        assertFalse(StealthDetect.drains(stranger, owner));
        // Teams outlast a player leaving (see TeamTest), so the entry is removed here to keep it
        // out of later tests.
        StealthTeams.remove(owner, friend.m_20148_());
    }
}
