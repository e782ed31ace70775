/*
 * Recomputes equipment-derived stats through EquipmentStats.refresh on four triggers: equipment
 * change, level join, respawn and login. Each handler returns early when the level's m_5776_() is
 * true, so refresh runs only when it is false. Only the equipment-change path clears the
 * piece-armor cache, and it does so before refreshing.
 */
package com.bk.overhaul.event;

import com.bk.overhaul.api.BKArmorCache;
import com.bk.overhaul.combat.EquipmentStats;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Server-side refresh of equipment stats: on equipment change (which also clears
 * the piece-armor cache), level join, respawn and login.
 */
public final class EquipmentHandler {
    private EquipmentHandler() {}

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        LivingEntity entity = event.getEntity();
        // The cast that follows relies on LivingEntityStateMixin adding BKArmorCache to every
        // LivingEntity.
        if (entity.m_9236_().m_5776_()) return;
        ((BKArmorCache) entity).bk$invalidatePieceArmor();
        EquipmentStats.refresh(entity);
    }

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        // Entities that are not a LivingEntity are skipped, since refresh takes a LivingEntity.
        if (event.getEntity() instanceof LivingEntity living) {
            EquipmentStats.refresh(living);
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        EquipmentStats.refresh(event.getEntity());
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        EquipmentStats.refresh(event.getEntity());
    }
}
