// Stand-in for Minecraft 1.20.1: the creeper, a hostile mob no perception class covers.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Mob;

public class Creeper extends Mob implements Enemy {
}
