package com.bk.overhaul.stealth;

import com.bk.overhaul.api.BKStealth;
import com.bk.overhaul.combat.EquipmentStats;
import com.bk.overhaul.config.BKConfig;
import com.bk.overhaul.net.BKNetwork;
import com.bk.overhaul.net.StealthSyncPacket;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Server-side stealth meter updates. Each interval, a sneaking player gains meter
 * (faster in the dark and when standing still) and climbs stealth tiers; standing
 * up and pressure from nearby detectors drain it.
 */
public final class StealthTicker {
    private static int counter;

    private StealthTicker() {
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // ServerTickEvent fires in both START and END phases; counting only END keeps the interval
        // measured in whole server ticks.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // One counter is shared by all players, so every player updates on the same tick, once per
        // stealthTickInterval ticks. An interval of 1 or less runs every tick.
        if (++counter < BKConfig.stealthTickInterval) {
            return;
        }
        counter = 0;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            update(player);
        }
    }

    private static void update(ServerPlayer player) {
        BKStealth state = (BKStealth) player;
        float meter = state.bk$meter();
        int tier = state.bk$tier();

        // Fast path: not sneaking, not hidden, nothing to do.
        boolean crouching = player.m_6144_();
        // Idle players send a zeroing sync only when looked-at or exposure is still set, so a
        // standing player with an empty meter gets no packet each interval.
        if (!crouching && tier == 0 && meter <= 0.0F) {
            if (state.bk$lookedAt() || state.bk$exposure() != 0.0F) {
                state.bk$setLookedAt(false);
                state.bk$setExposure(0.0F);
                BKNetwork.toPlayer(player, new StealthSyncPacket(0F, 0, false, 0F));
            }
            return;
        }

        if (player.m_5833_()) {
            reset(player, state);
            return;
        }

        float w = BKConfig.windowScale;
        int light = player.m_9236_().m_46803_(player.m_20183_());

        // Heart-aura pressure from nearby detectors; it also flags being looked at.
        Pressure pressure = NO_PRESSURE;
        if (BKConfig.detectionDrains) {
            // Light 0 to 15 maps to 0 to 1, then blends from drainFactorDark to drainFactorBright.
            // For example, light 6 gives 40% of the way to bright.
            float lightFactor = Mth.m_14179_(Mth.m_14036_(light / 15.0F, 0.0F, 1.0F),
                    BKConfig.drainFactorDark, BKConfig.drainFactorBright);
            pressure = auraPressure(player, meter, tier, lightFactor);
        }
        boolean lookedAt = pressure.looked;

        if (crouching) {
            if (pressure.drain <= 0.0F) {
                // Only build the hide meter when no detector is pressing.
                float gain = Mth.m_14179_(Mth.m_14036_(light / 15.0F, 0.0F, 1.0F),
                        BKConfig.gainDark, BKConfig.gainBright);
                if (player.m_20184_().m_165925_() < 0.0001) {
                    gain *= BKConfig.gainStillMultiplier;
                }
                // Gain is per update, scaled by windowScale like every other meter change here.
                meter += gain * w;
            }
        } else {
            // With flat 1, perLight 0.1 and light 10, the loss is 2 × windowScale.
            meter -= (BKConfig.standingDrainFlat + light * BKConfig.standingDrainPerLight) * w;
        }

        // Under detector pressure, exposure ramps up over the configured time and
        // scales the drain from the start fraction up to full; without pressure it
        // resets to zero.
        float exposure = state.bk$exposure();
        if (pressure.drain > 0.0F) {
            // Ramp step is seconds per update over ramp seconds. For example, 10 ticks (0.5 s)
            // over 2 s gives 0.25, so exposure is full after 4 pressured updates. The 0.1 floor
            // keeps a zero or negative setting from dividing badly.
            float shift = (BKConfig.stealthTickInterval / 20.0F) / Math.max(0.1F, BKConfig.exposureRampSeconds);
            exposure = Math.min(1.0F, exposure + shift);
            if (meter > 0.0F) {
                meter -= pressure.drain * Mth.m_14179_(exposure, BKConfig.exposureStartFraction, 1.0F) * w;
            }
        } else {
            exposure = 0.0F;
        }
        state.bk$setExposure(exposure);

        // The meter is clamped only here, so the gain and drains above may overshoot either bound
        // within one update.
        meter = Mth.m_14036_(meter, 0.0F, BKConfig.meterMax);

        // The old tier is passed so the hysteresis bands apply. announce below compares the same
        // old and new tiers.
        int newTier = StealthTier.update(tier, meter);
        state.bk$setMeter(meter);
        state.bk$setTier(newTier);
        state.bk$setLookedAt(lookedAt);

        if (newTier > 0 && BKConfig.loseInterest) {
            shakeOffPursuers(player, newTier);
        }
        announce(player, tier, newTier);
        BKNetwork.toPlayer(player, new StealthSyncPacket(meter, newTier, lookedAt, exposure));
    }

    /** Drop aggro from nearby mobs targeting the player that the current tier blinds. */
    private static void shakeOffPursuers(ServerPlayer player, int tier) {
        double radius = BKConfig.loseInterestRadius;
        // A radius of zero or less turns this off.
        if (radius <= 0.0) {
            return;
        }
        List<Entity> pursuers = player.m_9236_().m_6249_(player, player.m_20191_().m_82400_(radius),
                e -> e instanceof Mob mob && mob.m_5448_() == player);
        for (Entity entity : pursuers) {
            Mob mob = (Mob) entity;
            if (!Perception.blinds(mob, tier)) {
                continue;
            }
            mob.m_6710_(null);
            mob.m_6703_(null);
            if (mob.m_6274_().m_21874_(MemoryModuleType.f_26372_)) {
                mob.m_6274_().m_21936_(MemoryModuleType.f_26372_);
            }
        }
    }

    private static void reset(ServerPlayer player, BKStealth state) {
        // Nothing is sent when the meter and tier are already zero.
        if (state.bk$meter() == 0.0F && state.bk$tier() == 0) {
            return;
        }
        state.bk$setMeter(0.0F);
        state.bk$setTier(0);
        state.bk$setLookedAt(false);
        BKNetwork.toPlayer(player, new StealthSyncPacket(0F, 0, false, 0F));
    }

    private static void announce(ServerPlayer player, int before, int after) {
        if (before == after) {
            return;
        }
        // Three distinct cues: dropping to tier 0, leaving tier 0, and moving between hidden
        // tiers. Climbing uses the higher pitch.
        if (after == 0) {
            cue(player, SoundEvents.f_11738_, 0.4F, 1.8F);
        } else if (before == 0) {
            cue(player, SoundEvents.f_144243_, 0.55F, 1.6F);
        } else {
            cue(player, SoundEvents.f_144243_, 0.35F, after > before ? 1.9F : 1.2F);
        }
    }

    private static void cue(ServerPlayer player, SoundEvent sound, float volume, float pitch) {
        if (!BKConfig.heartbeatEnabled) {
            return;
        }
        player.m_6330_(sound, SoundSource.PLAYERS, volume, pitch);
    }

    // --- Heart-aura pressure ---------------------------------------------------

    /**
     * Net drain from the aura and look cones. {@code drain} is the stronger of the
     * directly watched cone scaled by ambient light and the close-aura drag;
     * {@code looked} is set when the watched cone is the one that applies.
     */
    private record Pressure(float drain, boolean looked) {
    }

    private static final Pressure NO_PRESSURE = new Pressure(0.0F, false);

    /**
     * Linear interpolation across the {@link EquipmentStats#pieceArmor(ServerPlayer)}
     * breakpoints (12 / 16 / 20 / 24). Returns the aura diameter in blocks; clamps
     * to the endpoints outside that range.
     */
    public static float auraDiameter(float armor) {
        if (armor <= 12f) {
            return BKConfig.auraAt12;
        }
        if (armor <= 16f) {
            // Each segment spans 4 armor points. For example, armor 14 gives the midpoint of
            // auraAt12 and auraAt16.
            return Mth.m_14179_((armor - 12f) / 4f, BKConfig.auraAt12, BKConfig.auraAt16);
        }
        if (armor <= 20f) {
            return Mth.m_14179_((armor - 16f) / 4f, BKConfig.auraAt16, BKConfig.auraAt20);
        }
        if (armor <= 24f) {
            return Mth.m_14179_((armor - 20f) / 4f, BKConfig.auraAt20, BKConfig.auraAt24);
        }
        return BKConfig.auraAt24;
    }

    private static Pressure auraPressure(ServerPlayer player, float meter, int tier, float lightFactor) {
        float diameter = auraDiameter(EquipmentStats.pieceArmor(player));
        if (player.m_20184_().m_165925_() > 0.0025) {
            diameter *= BKConfig.auraMovingMult;
        }
        if (meter < BKConfig.auraLowMeterBelow) {
            diameter *= BKConfig.auraLowMeterMult;
        }

        double r = diameter * 0.5;
        double rSq = r * r;
        double lookRange = BKConfig.lookRadius;
        double lookSq = lookRange * lookRange;

        // The box is sized to the larger of the aura and look ranges, so one query serves both
        // tests below.
        double halfWidth = Math.max(r, lookRange);
        double halfHeight = Math.max(BKConfig.auraVerticalReach, lookRange);
        AABB box = new AABB(player.m_20185_() - halfWidth, player.m_20186_() - halfHeight, player.m_20189_() - halfWidth,
                player.m_20185_() + halfWidth, player.m_20186_() + halfHeight, player.m_20189_() + halfWidth);

        List<Entity> nearby = player.m_9236_().m_6249_(player, box,
                entity -> StealthDetect.drains(entity, player));
        if (nearby.isEmpty()) {
            return NO_PRESSURE;
        }

        float lookedMax = 0f;
        float nearMax = 0f;
        for (Entity entity : nearby) {
            // Drag strength scales with how perceptive this mob is to stealth.
            float factor = Perception.drainFactor(entity);

            double dx = entity.m_20185_() - player.m_20185_();
            double dy = entity.m_20186_() - player.m_20186_();
            double dz = entity.m_20189_() - player.m_20189_();

            // Close-aura drag: the heart is beating near a detector.
            boolean inAura = (dx * dx + dz * dz) <= rSq
                    && Math.abs(dy) <= BKConfig.auraVerticalReach;
            if (inAura && factor > nearMax) {
                nearMax = factor;
            }

            // Watched cone: only detectors the current tier doesn't blind count.
            if (!Perception.blinds(entity, tier) && dx * dx + dy * dy + dz * dz <= lookSq
                    && isLookingAt(entity, player) && factor > lookedMax) {
                lookedMax = factor;
            }
        }

        // Only the watched drain depends on light; proximity drag is the same in any light.
        float looking = BKConfig.auraLookingDrain * lookedMax * lightFactor;
        float proximity = BKConfig.auraDrain * nearMax;
        if (looking <= 0f && proximity <= 0f) {
            return NO_PRESSURE;
        }
        // Ties go to the watched cone, so looked is set whenever it matches the aura drag.
        return looking >= proximity
                ? new Pressure(looking, true)
                : new Pressure(proximity, false);
    }

    /**
     * Whether {@code entity} is facing {@code player}: forward within
     * {@link BKConfig#auraLookCone} cosine of the entity→player bearing and a clear
     * line of sight. Entities that are not {@link LivingEntity} cannot "look".
     */
    private static boolean isLookingAt(Entity entity, ServerPlayer player) {
        if (!(entity instanceof LivingEntity living)) {
            return false;
        }
        Vec3 toPlayer = player.m_20182_().m_82546_(entity.m_146892_());
        double len = toPlayer.m_82553_();
        // When the eye and player points nearly coincide, the bearing is undefined; this counts as
        // looking.
        if (len < 0.0001) {
            return true;
        }
        // The dot product of two unit vectors is the cosine of the angle between them, so
        // auraLookCone is a cosine: higher values mean a narrower cone.
        if (entity.m_20252_(1.0F).m_82526_(toPlayer.m_82490_(1.0 / len)) < BKConfig.auraLookCone) {
            return false;
        }
        return living.m_142582_(player);
    }

    /** Apply a one-shot meter drain, clamped at 0. */
    public static void drain(ServerPlayer player, float amount) {
        BKStealth state = (BKStealth) player;
        float meter = state.bk$meter();
        // An empty meter is left alone, and no sync or cue is sent.
        if (meter <= 0.0F) {
            return;
        }
        meter = Math.max(0.0F, meter - amount);
        int before = state.bk$tier();
        int after = StealthTier.update(before, meter);
        state.bk$setMeter(meter);
        state.bk$setTier(after);
        announce(player, before, after);
        // Looked-at and exposure are resent unchanged.
        BKNetwork.toPlayer(player, new StealthSyncPacket(meter, after, state.bk$lookedAt(), state.bk$exposure()));
    }
}
