// Stand-in for Minecraft 1.20.1: the client's own player, a separate entity with the player's id.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public LocalPlayer(GameProfile profile, Level level) {
        super(profile, level);
    }
}
