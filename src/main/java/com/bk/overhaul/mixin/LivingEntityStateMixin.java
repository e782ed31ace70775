/*
 * Adds one cached piece-armor float to every LivingEntity through a Mixin, read and written by the
 * BKArmorCache methods.
 */
package com.bk.overhaul.mixin;

import com.bk.overhaul.api.BKArmorCache;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Per-entity cache slot for piece armor, backing {@link com.bk.overhaul.api.BKArmorCache}.
 * Starts unset (-1).
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityStateMixin implements BKArmorCache {
    /**
     * -1 marks no value cached yet; the setter stores any float, including -1, without checks.
     */
    @Unique private float bk$pieceArmor = -1.0F;

    @Override
    public float bk$pieceArmor() {
        return bk$pieceArmor;
    }

    @Override
    public void bk$setPieceArmor(float v) {
        bk$pieceArmor = v;
    }
}
