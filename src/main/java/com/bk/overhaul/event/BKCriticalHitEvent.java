/*
 * Carries one critical hit on the Forge event bus. All four values are final fields set once in
 * the constructor and exposed only through getters, so listeners can read them but not replace
 * them.
 */
package com.bk.overhaul.event;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

/**
 * Describes a critical hit: attacker, target, the damage multiplier and whether
 * the hit came from stealth.
 */
public class BKCriticalHitEvent extends Event {
    private final LivingEntity attacker;
    private final LivingEntity target;
    /**
     * Stored exactly as passed, with no range check, so whatever the poster computes is what
     * listeners see.
     */
    private final float multiplier;
    private final boolean fromStealth;

    public BKCriticalHitEvent(LivingEntity attacker, LivingEntity target, float multiplier, boolean fromStealth) {
        this.attacker = attacker;
        this.target = target;
        this.multiplier = multiplier;
        this.fromStealth = fromStealth;
    }

    public LivingEntity getAttacker() { return attacker; }
    public LivingEntity getTarget() { return target; }
    public float getMultiplier() { return multiplier; }
    public boolean isFromStealth() { return fromStealth; }
}
