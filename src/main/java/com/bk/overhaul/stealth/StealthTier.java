package com.bk.overhaul.stealth;

import com.bk.overhaul.config.BKConfig;

/**
 * Maps stealth meter values to a discrete tier using separate entry and exit
 * thresholds per tier (hysteresis). Thresholds live in {@link BKConfig}.
 */
public final class StealthTier {
    public static final int MAX = 4;

    private StealthTier() {
    }

    /** Meter value required to enter the given tier (climbing). */
    public static float entryOf(int tier) {
        return switch (tier) {
            case 1 -> BKConfig.tier1Enter;
            case 2 -> BKConfig.tier2Enter;
            case 3 -> BKConfig.tier3Enter;
            case 4 -> BKConfig.tier4Enter;
            // Above MAX no tier can be entered. update never asks for it, because it stops at MAX.
            default -> Float.MAX_VALUE;
        };
    }

    /** Meter value below which the given tier is lost (falling). */
    public static float exitOf(int tier) {
        return switch (tier) {
            case 1 -> BKConfig.tier1Exit;
            case 2 -> BKConfig.tier2Exit;
            case 3 -> BKConfig.tier3Exit;
            case 4 -> BKConfig.tier4Exit;
            // Float.MIN_VALUE is the smallest positive float, not a negative number. update only
            // queries tiers 1 to MAX, so it never reaches this default.
            default -> Float.MIN_VALUE;
        };
    }

    /**
     * Advance the tier given the current one and meter: climb while the meter
     * clears each entry, fall while it drops under each exit. With exits set
     * below entries, a meter wobbling inside a band does not flicker the tier.
     */
    public static int update(int current, float meter) {
        int tier = current;
        // Climbing runs first and can pass several tiers in one call. If a tier's exit is set
        // above its entry, a meter between the two climbs and then falls straight back.
        while (tier < MAX && meter >= entryOf(tier + 1)) {
            tier++;
        }
        while (tier > 0 && meter < exitOf(tier)) {
            tier--;
        }
        return tier;
    }

    /** Bonus critical-hit damage granted at this tier. */
    public static float critDamageBonus(int tier) {
        return switch (tier) {
            // Tier 1 adds no bonus damage even though autoCrit already applies there.
            case 2 -> BKConfig.tier2CritDamage;
            case 3 -> BKConfig.tier3CritDamage;
            case 4 -> BKConfig.tier4CritDamage;
            default -> 0.0F;
        };
    }

    /** Whether hits at this tier always count as critical. */
    public static boolean autoCrit(int tier) {
        return tier >= 1;
    }
}
