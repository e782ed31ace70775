package com.bk.overhaul.mixin;

import com.bk.overhaul.api.BKStealth;
import com.bk.overhaul.stealth.Perception;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Concealment hook on {@code getVisibilityPercent}: a stealthed player reports
 * zero visibility to lookers whose perception is blinded at its tier (and when
 * there is no looker).
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityVisibilityMixin {
    /**
     * Injecting at HEAD and setting a return value skips the vanilla calculation entirely. None of
     * its modifiers apply.
     */
    @Inject(method = "getVisibilityPercent(Lnet/minecraft/world/entity/Entity;)D", at = @At("HEAD"), cancellable = true)
    private void bk$hideStealthedPlayer(Entity looker, CallbackInfoReturnable<Double> cir) {
        // The mixin targets every LivingEntity, but only players are concealed.
        if (!((Object) this instanceof Player self)) return;
        int tier = ((BKStealth) self).bk$tier();
        if (tier <= 0) return;
        // A null looker is treated as blinded, so the player is hidden.
        if (looker != null && !Perception.blinds(looker, tier)) return;
        cir.setReturnValue(0.0D);
    }
}
