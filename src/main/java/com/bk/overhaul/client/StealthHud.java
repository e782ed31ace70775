package com.bk.overhaul.client;

import com.bk.overhaul.api.BKStealth;
import com.bk.overhaul.config.BKConfig;
import com.bk.overhaul.stealth.StealthTier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Stealth-meter HUD. A bar anchored above the vanilla hotbar shows the concealment
 * meter: its fill rises as stealth builds, and tick marks sit at each tier threshold
 * so the player sees which tier they are on and how close to the next.
 *
 * <p>It reads only the player's own synced state.
 */
public final class StealthHud {

    private static final int WIDTH = 92;
    private static final int HEIGHT = 4;

    private static final int BACKDROP = 0x90000000;  // dimmed track
    private static final int FRAME = 0xFF1A1A1A;     // dark border
    private static final int MARK = 0x66E8E4D8;      // tier threshold tick
    private static final int SEEN = 0xFFD8493B;      // red while looked-at
    private static final int BUILDING = 0xFF6C7480;  // slate grey while building stealth

    // Fill colour per tier (0..4): slate grey when exposed up to pale cyan when fully concealed.
    private static final int[] TIER_COLOUR = {
        0xFF6C7480, 0xFF8FA6B8, 0xFF7FA8C9, 0xFF6FBFD6, 0xFF63E0DA
    };

    private StealthHud() {}

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Post of the hotbar overlay only, so the bar draws once per frame over the hotbar.
        if (!BKConfig.hudEnabled || event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) {
            return;
        }

        BKStealth state = (BKStealth) mc.f_91074_;
        float meter = state.bk$meter();
        // Hidden until the player has any stealth at all.
        if (meter <= 0.0F) {
            return;
        }

        GuiGraphics g = event.getGuiGraphics();
        int screenW = mc.m_91268_().m_85445_();
        int screenH = mc.m_91268_().m_85446_();
        int x = (screenW - WIDTH) / 2;
        // Offset in GUI-scaled pixels from the bottom of the screen.
        int y = screenH - 60; // just above the hotbar

        int tier = state.bk$tier();
        // Red overrides the tier colour while looked at. The clamp keeps an out-of-range synced
        // tier inside TIER_COLOUR, which needs StealthTier.MAX + 1 entries.
        int fill = state.bk$lookedAt() ? SEEN : TIER_COLOUR[Mth.m_14045_(tier, 0, StealthTier.MAX)];

        // Frame + track.
        g.m_280509_(x - 1, y - 1, x + WIDTH + 1, y + HEIGHT + 1, FRAME);
        g.m_280509_(x, y, x + WIDTH, y + HEIGHT, BACKDROP);

        // Fill to current meter.
        float pct = Mth.m_14036_(meter / BKConfig.meterMax, 0.0F, 1.0F);
        // Example: meter 45 with meterMax 90 gives pct 0.5, a 46 px fill.
        int fillW = Mth.m_14143_(WIDTH * pct);
        // An empty meter fraction draws no zero-width rectangle.
        if (fillW > 0) {
            g.m_280509_(x, y, x + fillW, y + HEIGHT, fill);
        }

        // Tier threshold ticks.
        for (int t = 1; t <= StealthTier.MAX; t++) {
            float f = StealthTier.entryOf(t) / BKConfig.meterMax;
            int mx = x + Mth.m_14143_(WIDTH * Mth.m_14036_(f, 0.0F, 1.0F));
            // A threshold at meterMax would land at x + 92, on the right frame; the min pulls it
            // in to x + 91.
            g.m_280509_(Math.min(mx, x + WIDTH - 1), y - 1, Math.min(mx, x + WIDTH - 1) + 1,
                y + HEIGHT + 1, MARK);
        }

        // Label above the bar: tier number, or an "EXPOSED" flag when fully out.
        Component label = tier <= 0
            ? Component.m_237115_("hud.bkoverhaul.exposed")
            : Component.m_237110_("hud.bkoverhaul.tier", tier);
        int lw = mc.f_91062_.m_92852_(label);
        // Centred 11 px above the bar, in the fill colour, so the label turns red too when
        // watched.
        g.m_280614_(mc.f_91062_, label, x + (WIDTH - lw) / 2, y - 11, fill, true);
    }
}
