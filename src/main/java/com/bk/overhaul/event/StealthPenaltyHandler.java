package com.bk.overhaul.event;

import com.bk.overhaul.config.BKConfig;
import com.bk.overhaul.stealth.StealthTicker;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Combat breaks concealment: on every {@link LivingAttackEvent} the attacking
 * player's meter is drained by the configured attack penalty and the struck
 * player's meter by the configured hit penalty, via
 * {@link com.bk.overhaul.stealth.StealthTicker#drain}.
 */
public final class StealthPenaltyHandler {
    private StealthPenaltyHandler() {}

    @SubscribeEvent
    public static void onAttack(LivingAttackEvent event) {
        // The same player can be both attacker and victim here. In that case both penalties are
        // drained from that player.
        if (event.getSource().m_7639_() instanceof ServerPlayer attacker) {
            StealthTicker.drain(attacker, BKConfig.attackPenalty);
        }
        // In player-versus-player combat, both sides lose meter on one event.
        if (event.getEntity() instanceof ServerPlayer victim) {
            StealthTicker.drain(victim, BKConfig.hitPenalty);
        }
    }
}
