// Stand-in for Minecraft 1.20.1: a passive mob class the perception heuristic tests.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.Mob;

public class Animal extends Mob {
}
