package com.bk.overhaul.client;

import com.bk.overhaul.api.BKStealth;
import com.bk.overhaul.config.BKConfig;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Look-vignette — the first-person read that the player is being looked at.
 *
 * <p>The vignette darkens the screen's edges while the player is looked at and is
 * sneaking or losing meter, easing in and out so it never snaps. Its strength scales
 * with the gaze exposure.
 *
 * <p>It reads only the player's own synced state and is purely client-side.
 *
 * <p>Disabled entirely by the {@code lookVignette} config option.
 */
public final class StealthVignette {

    private StealthVignette() {}

    /** Currently displayed vignette opacity, eased toward the target every frame. */
    private static float shown = 0.0F;

    /**
     * The player's meter on the previous frame. The sign of the change tells whether the
     * meter is currently falling.
     */
    private static float lastMeter = Float.NaN;
    /**
     * Updated only when the meter changes, so a meter that stops after falling still counts as
     * dropping until it rises.
     */
    private static boolean dropping = false;

    /** Minimum vignette strength while shown; exposure scales it up to full. */
    private static final float GAZE_FLOOR = 0.25F;

    @SubscribeEvent
    public static void onOverlay(RenderGuiOverlayEvent.Pre event) {
        // Draw once per frame, before the hotbar.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }
        BKStealth state = (BKStealth) mc.f_91074_;

        // Track meter trend every frame so dropping detection stays current even while
        // the lookedAt gate is closed.
        float meter = state.bk$meter();
        // NaN on the first frame skips the comparison, so joining never reads as a trend.
        if (!Float.isNaN(lastMeter) && meter != lastMeter) {
            dropping = meter < lastMeter;
        }
        lastMeter = meter;

        // Only show while sneaking or while the meter is falling.
        boolean sneaking = mc.f_91074_.m_6144_();
        float target = 0.0F;
        if (BKConfig.lookVignette && state.bk$lookedAt() && meter > 0.0F
                && (sneaking || dropping)) {
            // Exposure 0 gives 0.25, 0.5 gives 0.625, and 1 gives full strength.
            target = GAZE_FLOOR + (1.0F - GAZE_FLOOR) * Mth.m_14036_(state.bk$exposure(), 0.0F, 1.0F);
        }
        // Moves 12% of the remaining gap each frame (0 toward 1: 0.12, then about 0.23), so the
        // ease speed depends on frame rate.
        shown += (target - shown) * 0.12F;
        // Below 1% nothing is drawn, but the easing above has already run, so a fade-in continues
        // from the current value.
        if (shown < 0.01F) {
            shown = Math.max(shown, 0.0F);
            return;
        }
        // Checked after easing, so hiding the HUD does not freeze the fade.
        if (mc.f_91066_.f_92062_) {
            // F1 hides the HUD; hide the vignette with it but keep tracking meter.
            return;
        }

        GuiGraphics g = event.getGuiGraphics();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Shader alpha multiplies the texture; it is reset to opaque white afterwards, or later
        // HUD draws would inherit the fade.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, shown);
        // Stretches the full 256x256 texture over the whole screen.
        g.m_280411_(TEXTURE, 0, 0, w, h, 0.0F, 0.0F, 256, 256, 256, 256);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
    }

    private static final ResourceLocation TEXTURE =
        new ResourceLocation("bkoverhaul", "textures/gui/look_vignette.png");
}
