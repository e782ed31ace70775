package com.bk.overhaul.combat;

import com.bk.overhaul.api.BKStealth;
import com.bk.overhaul.config.BKConfig;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Applies the mod's crit logic to every hit from a living attacker, and the
 * stealth vulnerability multiplier to damage taken by stealthed players.
 *
 * Vanilla crits are not cancelled - their multiplier is set to 1.0 so the
 * crit still registers, and the mod's own multiplier is applied on top.
 */
public final class CombatHandler {
    private CombatHandler() {}

    /** Neutralise vanilla's crit damage bonus; remember the jump for CritResolver. */
    @SubscribeEvent
    public static void onVanillaCrit(CriticalHitEvent event) {
        if (!event.isVanillaCritical()) return;
        Player p = event.getEntity();
        if (p == null) return;
        // A modifier of 1.0 keeps the hit flagged as critical but adds no damage, so the mod's own
        // multiplier in onLivingHurt is not stacked on vanilla's.
        event.setDamageModifier(1.0F);
        // Record the jump attack on the logical server only.
        if (!p.m_9236_().m_5776_()) CritResolver.markJump(p);
    }

    /** Resolve crit per hit + stealth vulnerability. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingHurt(LivingHurtEvent event) {
        float amt = event.getAmount();
        // Zero or negative hits skip both crit and stealth scaling, so they never consume a marked
        // jump.
        if (amt <= 0) return;

        LivingEntity victim = event.getEntity();
        DamageSource src = event.getSource();

        // ── Offensive: crit for players and mobs alike.
        if (src.m_7639_() instanceof LivingEntity attacker) {
            // Crit and stealth both scale the same hit: 4 damage, crit x1.5 and vulnerability 0.5
            // give 4 * 1.5 * 1.5 = 9.
            amt = CritResolver.apply(attacker, victim, src, amt);
        }

        // ── Defensive: stealth increases damage taken ────────────────
        if (victim instanceof Player p && ((BKStealth) p).bk$stealthed()) {
            amt *= 1.0F + BKConfig.stealthVulnerability;
        }

        // Written back only when changed; the clamp keeps a vulnerability below -1 from producing
        // negative damage.
        if (amt != event.getAmount()) event.setAmount(Math.max(0, amt));
    }
}
