package com.bk.overhaul.event;

import com.bk.overhaul.api.BKStealth;
import com.bk.overhaul.stealth.Perception;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Aggro gate: cancels a mob's switch to a hidden player when its perception is
 * blinded at the player's stealth tier. Perception data is invalidated when tags
 * reload.
 */
public final class StealthDetectionHandler {
    private StealthDetectionHandler() {}

    @SubscribeEvent
    public static void onTagsUpdated(TagsUpdatedEvent event) {
        // Perception results depend on tags, so anything cached must be dropped when tags reload.
        Perception.invalidate();
    }

    @SubscribeEvent
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        // Only switches to a player are gated. Clearing a target, or switching to a non-player,
        // always passes.
        if (!(event.getNewTarget() instanceof Player player)) return;
        int tier = ((BKStealth) player).bk$tier();
        // A tier of zero or below means the player is not hidden.
        if (tier <= 0) return;
        // A mob already targeting the player keeps it.
        if (event.getEntity() instanceof Mob mob && mob.m_5448_() == player) return;
        if (!Perception.blinds(event.getEntity(), tier)) return;
        // Cancelling keeps the mob's previous target.
        event.setCanceled(true);
    }
}
