package com.bk.overhaul.client;

import com.bk.overhaul.api.BKStealth;
import com.bk.overhaul.config.BKConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;

/**
 * Client-side stealth state. The server owns the truth; this mirrors the local player's
 * own synced values so the HUD and render code never have to reach across to the
 * server thread.
 */
public final class ClientStealth {

    private ClientStealth() {}

    /**
     * Stores the local player's synced stealth values. {@code exposure} is the gaze
     * force-out intensity, which drives the look-vignette's strength.
     */
    public static void accept(float meter, int tier, boolean lookedAt, float exposure) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // Values that arrive while no local player exists are dropped, not buffered.
        if (player == null) {
            return;
        }
        BKStealth state = (BKStealth) player;
        state.bk$setMeter(meter);
        state.bk$setTier(tier);
        state.bk$setLookedAt(lookedAt);
        state.bk$setExposure(exposure);
    }

    /** The local player's stealth state, or null when there is no world. */
    public static BKStealth local() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        return player == null ? null : (BKStealth) player;
    }

    /**
     * Transparency alpha (1.0 = opaque, 0.0 = fully transparent) for the given
     * stealth state. Deeper in a tier means more transparent. Used by StealthRender.
     */
    public static float alpha(BKStealth state) {
        // A null state or tier 0 renders fully opaque.
        if (state == null || state.bk$tier() <= 0) {
            return 1.0F;
        }
        float fill;
        float lo = BKConfig.tier1Enter;
        float hi = BKConfig.tier4Enter;
        // Guards a zero or inverted span from misconfigured thresholds, which would otherwise
        // divide by zero; such configs render at full fill.
        if (hi > lo) {
            // Example: tier1Enter 20, tier4Enter 80, meter 50 gives fill 0.5.
            fill = Mth.m_14036_((state.bk$meter() - lo) / (hi - lo), 0.0F, 1.0F);
        } else {
            fill = 1.0F;
        }
        float transparency = Mth.m_14179_(fill, BKConfig.transparencyMin, BKConfig.transparencyMax);
        // With transparencyMin 0.2 and transparencyMax 0.6, fill 0.5 gives transparency 0.4 and
        // alpha 0.6. The clamp keeps alpha in 0..1 even if those settings stray outside it.
        return Mth.m_14036_(1.0F - transparency, 0.0F, 1.0F);
    }
}
