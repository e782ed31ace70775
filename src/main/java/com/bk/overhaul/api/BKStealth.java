package com.bk.overhaul.api;

/**
 * Duck interface for a player's stealth state, accessed via
 * {@code ((BKStealth)player)}.
 */
public interface BKStealth {

    float bk$meter();

    void bk$setMeter(float meter);

    int bk$tier();

    void bk$setTier(int tier);

    default boolean bk$stealthed() {
        // Tier 0 means exposed; any positive tier counts as stealthed.
        return bk$tier() > 0;
    }

    /** Whether the player is currently being looked at. */
    boolean bk$lookedAt();

    void bk$setLookedAt(boolean lookedAt);

    /**
     * How strongly the gaze forces this player out of stealth. The look vignette
     * scales its intensity with this value.
     */
    float bk$exposure();

    /**
     * The vignette clamps this to 0..1, so values outside act as the nearest bound.
     */
    void bk$setExposure(float exposure);
}
