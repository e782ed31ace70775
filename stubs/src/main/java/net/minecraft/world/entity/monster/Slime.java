// Stand-in for Minecraft 1.20.1: a hostile mob class the perception heuristic tests.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Mob;

public class Slime extends Mob implements Enemy {
}
