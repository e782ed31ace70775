package com.bk.overhaul.combat;

import com.bk.overhaul.api.BKStealth;
import com.bk.overhaul.compat.RemnantBridge;
import com.bk.overhaul.config.BKConfig;
import com.bk.overhaul.event.BKCriticalHitEvent;
import com.bk.overhaul.registry.BKAttributes;
import com.bk.overhaul.registry.BKTags;
import com.bk.overhaul.stealth.StealthTier;

import java.util.UUID;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;

/**
 * Outgoing-crit resolution for attacks from players and mobs alike.
 *
 * Crit chance and crit damage combine the configured base, the attribute's
 * bonus over its base value and the Remnant bonus; the stealth tier can force
 * a crit and add crit damage. A vanilla jump attack gives a jump crit worth
 * {@code jumpCritShare} of the full crit's bonus damage.
 */
public final class CritResolver {
    private CritResolver() {}

    private static final RandomSource RNG = RandomSource.m_216327_();

    /** Jump-attack state: one-shot, tied to the attacker + exact tick. */
    private static UUID jumpAttacker;
    /**
     * One pending jump for the whole game, shared across all levels; a newer markJump overwrites
     * an older mark, whoever made it.
     */
    private static long jumpTick = -1L;

    /** Called when a player lands a vanilla jump crit. */
    public static void markJump(Player player) {
        jumpAttacker = player.m_20148_();
        jumpTick = player.m_9236_().m_46467_();
    }

    /** True (once) if this attacker was marked with a jump attack on the current tick. */
    private static boolean consumeJump(LivingEntity attacker) {
        if (jumpAttacker == null) return false;
        if (!jumpAttacker.equals(attacker.m_20148_())) return false;
        // A mark from an earlier tick is stale and is cleared here, so a jump only counts for a
        // hit on the tick it was marked.
        if (attacker.m_9236_().m_46467_() != jumpTick) { jumpAttacker = null; return false; }
        jumpAttacker = null;
        return true;
    }

    /** Only sources with an attacker can crit; tagged sources are excluded. */
    public static boolean eligible(DamageSource src) {
        if (src.m_7639_() == null) return false;
        if (src.m_269533_(DamageTypeTags.f_268490_)) return false;
        return !src.m_269533_(BKTags.NO_CRIT);
    }

    /** Scale melee damage by crit. Returns amount unchanged if no crit/ineligible. */
    public static float apply(LivingEntity attacker, LivingEntity target,
                              DamageSource src, float amount) {
        // Consume any jump first, even if the strike won't otherwise crit,
        // so it never dangles onto a later attack.
        boolean jump = consumeJump(attacker);

        if (!eligible(src)) return amount;

        AttributeInstance critChance = attacker.m_21051_(BKAttributes.CRIT_CHANCE.get());
        AttributeInstance critDamage = attacker.m_21051_(BKAttributes.CRIT_DAMAGE.get());
        // Entities lacking either attribute never crit, even with a pending jump, which is still
        // consumed above.
        if (critChance == null || critDamage == null) return amount;

        int tier = attacker instanceof Player p ? ((BKStealth) p).bk$tier() : 0;
        // Some stealth tiers guarantee a crit.
        boolean autoCrit = StealthTier.autoCrit(tier);

        // Only what each attribute adds over its base value counts. Example: baseCritDamage 0.5,
        // attribute at 0.8 with base 0.3, no Remnant or tier bonus, gives critBonus 1.0.
        double critBonus = BKConfig.baseCritDamage
                + (critDamage.m_22135_() - critDamage.m_22115_())
                + RemnantBridge.bonusCritDamage(attacker)
                + StealthTier.critDamageBonus(tier);

        boolean isCrit = autoCrit;
        if (!isCrit) {
            // Clamped to 0..1, so combined chance above 100% adds nothing further.
            double chance = Mth.m_14008_(
                    BKConfig.baseCritChance
                            + (critChance.m_22135_() - critChance.m_22115_())
                            + RemnantBridge.bonusCritChance(attacker), 0.0, 1.0);
            isCrit = chance > 0.0 && RNG.m_188500_() < chance;
        }
        // No crit and no jump -> plain hit.
        if (!jump && !isCrit) return amount;

        // Jump and regular crit together take the larger multiplier.
        double critMultiplier = 1.0 + critBonus;
        float m;
        // With critBonus 1.0 and jumpCritShare 0.5: crit alone x2.0, jump alone x1.5, both x2.0.
        // If critBonus is negative, the jump value wins instead.
        if (jump && isCrit) m = (float) Math.max(critMultiplier, 1.0 + BKConfig.jumpCritShare * critBonus);
        else if (jump)      m = (float) (1.0 + BKConfig.jumpCritShare * critBonus);
        else                m = (float) critMultiplier;   // isCrit
        // Jump-only hits post no BKCriticalHitEvent and set no CritSignal; the event carries the
        // final multiplier after the jump comparison.
        if (isCrit) {
            MinecraftForge.EVENT_BUS.post(new BKCriticalHitEvent(attacker, target, m, autoCrit));
            CritSignal.mark(attacker);
        }
        return amount * m;
    }
}
