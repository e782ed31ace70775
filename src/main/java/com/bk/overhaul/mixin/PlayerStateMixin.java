/*
 * Adds four stealth fields to every Player through a Mixin and exposes them as plain getter and
 * setter pairs of BKStealth. Setters store values without checks, so any range is left to the
 * callers.
 */
package com.bk.overhaul.mixin;

import com.bk.overhaul.api.BKStealth;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Player stealth state (meter, tier, looked-at flag, exposure) behind the
 * {@link BKStealth} interface.
 */
@Mixin(Player.class)
public abstract class PlayerStateMixin implements BKStealth {
    /**
     * Java defaults apply: a new player starts with meter 0, tier 0, not looked at and exposure 0.
     */
    @Unique private float bk$meter;
    /**
     * Held as an int, but StealthSyncPacket sends only one byte of it.
     */
    @Unique private int bk$tier;
    @Unique private boolean bk$lookedAt;
    @Unique private float bk$exposure;

    @Override
    public float bk$meter() {
        return bk$meter;
    }

    @Override
    public void bk$setMeter(float v) {
        bk$meter = v;
    }

    @Override
    public int bk$tier() {
        return bk$tier;
    }

    @Override
    public void bk$setTier(int v) {
        bk$tier = v;
    }

    @Override
    public boolean bk$lookedAt() {
        return bk$lookedAt;
    }

    @Override
    public void bk$setLookedAt(boolean v) {
        bk$lookedAt = v;
    }

    @Override
    public float bk$exposure() {
        return bk$exposure;
    }

    @Override
    public void bk$setExposure(float v) {
        bk$exposure = v;
    }
}
