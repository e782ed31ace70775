// Stand-in for Minecraft 1.20.1: the warden, which hunts by sound.
package net.minecraft.world.entity.monster.warden;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;

public class Warden extends Mob implements Enemy {
}
