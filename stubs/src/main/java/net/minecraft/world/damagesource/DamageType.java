// Stand-in for Minecraft 1.20.1: a damage type, by id.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceLocation;

public record DamageType(ResourceLocation id) {
    public static final DamageType PLAYER_ATTACK = new DamageType(new ResourceLocation("minecraft", "player_attack"));
    public static final DamageType MOB_ATTACK = new DamageType(new ResourceLocation("minecraft", "mob_attack"));
}
