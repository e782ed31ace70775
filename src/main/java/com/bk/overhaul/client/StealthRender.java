package com.bk.overhaul.client;

import com.bk.overhaul.api.BKStealth;
import com.bk.overhaul.config.BKConfig;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Client-side "see-through" render. When a player is concealed inside a stealth tier,
 * their model renders semi-transparent.
 *
 * <p>This is purely cosmetic — no state changes server-side.
 *
 * <p>Uses a <em>paired HIGHEST-priority Pre + LOWEST-priority Post</em> bracket so
 * {@link #currentAlpha} holds the alpha for exactly the entity being rendered.
 */
public final class StealthRender {

    private StealthRender() {}

    /**
     * Current entity-render alpha, written on {@code RenderLivingEvent.Pre} and reset
     * on {@code RenderLivingEvent.Post} and after the entity render stage.
     */
    public static float currentAlpha = 1.0F;

    /**
     * HIGHEST sets the alpha before other Pre listeners and the model render read it;
     * receiveCanceled lets the reset run even when the render is cancelled.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void onRenderPre(RenderLivingEvent.Pre<?, ?> event) {
        // Always reset so a cancelled render doesn't leave a stale alpha on the next entity.
        currentAlpha = 1.0F;
        if (!BKConfig.renderTransparency) {
            return;
        }
        LivingEntity entity = event.getEntity();
        if (!(entity instanceof Player player)) {
            return;
        }
        // Invisible players are left alone.
        if (player.m_20145_()) {
            return;
        }
        BKStealth state = (BKStealth) player;
        if (state.bk$tier() <= 0) {
            return;
        }

        // Shared alpha formula from ClientStealth.
        currentAlpha = ClientStealth.alpha(state);
    }

    /**
     * LOWEST lets every other Post listener still see the alpha before it is cleared.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onRenderPost(RenderLivingEvent.Post<?, ?> event) {
        // Reset regardless, including cancelled posts.
        currentAlpha = 1.0F;
    }

    @SubscribeEvent
    public static void onLevelStage(RenderLevelStageEvent event) {
        // Clear any stale fade once entity rendering ends.
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
            // Safety net for an entity whose Post never fires, so the fade does not leak into
            // whatever renders after the entity stage.
            currentAlpha = 1.0F;
        }
    }

    /** Returns true if translucent blending is currently active. */
    public static boolean active() {
        // One shared static, so it is only meaningful between a Pre and its matching Post on the
        // render thread.
        return currentAlpha < 1.0F;
    }
}
