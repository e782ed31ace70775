package com.bk.overhaul.client;

import com.bk.overhaul.api.BKStealth;
import com.bk.overhaul.config.BKConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Audible stealth feedback. A heartbeat thump pulses from the player themselves while
 * they are in a stealth tier; its tempo tells how stealthed they are.
 *
 * <p>When the player is being looked at the thump turns rapid and louder; otherwise it
 * beats slowly and faintly, slowing further with each tier.
 */
public final class StealthHeartbeat {

    /** Ticks until the next beat. */
    private static int cooldown;

    private StealthHeartbeat() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase, so the cooldown counts once per tick.
        if (event.phase != TickEvent.Phase.END || !BKConfig.heartbeatEnabled) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.m_91104_()) {
            return;
        }
        BKStealth state = (BKStealth) mc.f_91074_;
        int tier = state.bk$tier();
        if (tier <= 0) {
            // Fully exposed: no heartbeat. Reset so re-entering stealth beats at once.
            cooldown = 0;
            return;
        }
        // Pre-decrement: a cooldown reset to 0 becomes -1 and beats on the very first stealthed
        // tick.
        if (--cooldown > 0) {
            return;
        }

        boolean lookedAt = state.bk$lookedAt();
        // Example: calm interval 20 at tier 3 gives 29 ticks between beats, so deeper tiers beat
        // slower.
        cooldown = lookedAt
            ? BKConfig.heartbeatWatchedInterval
            : BKConfig.heartbeatCalmInterval + tier * 3;

        // Calm pitch runs from 0.85 at tier 1 to 1.0 at tier 4, staying below the watched 1.2.
        float pitch = lookedAt ? 1.2F : 0.8F + tier * 0.05F;
        float volume = lookedAt ? 0.5F : 0.3F;
        // Played on the player itself, so it gives no directional position cue.
        mc.f_91074_.m_5496_(SoundEvents.f_215762_, volume, pitch);
    }
}
