package com.bk.overhaul.stealth;

import com.bk.overhaul.config.BKConfig;
import com.bk.overhaul.registry.BKTags;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;

/**
 * Stealth-meter drain rules. Types in {@link BKTags#NEVER_DRAINS} never drain; every
 * other hostile ({@link Enemy}) does. Players drain only when config allows it and
 * they are not allies of the owner. Any other entity drains only when tagged
 * {@link BKTags#DRAINS}.
 */
public final class StealthDetect {
    private StealthDetect() {}

    public static boolean drains(Entity entity, Player owner) {
        EntityType<?> type = entity.m_6095_();
        // Checked first, so NEVER_DRAINS overrides both Enemy and DRAINS.
        if (type.m_204039_(BKTags.NEVER_DRAINS)) {
            return false;
        }
        if (entity instanceof Enemy) {
            return true;
        }
        if (entity instanceof Player) {
            // isAlly reads only the ally cache, so while the owner's list is not loaded, every
            // player counts as a non-ally.
            return BKConfig.playersDrain && !StealthTeams.isAlly(owner, entity);
        }
        return type.m_204039_(BKTags.DRAINS);
    }
}
