// Stand-in for Minecraft 1.20.1: a player on the server, with chat and sounds printed.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, GameProfile profile) {
        super(profile, server.level);
        this.server = server;
    }

    /**
     * Prints to standard output instead of sending a packet to the client, as sendSystemMessage
     * below does too.
     */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.printf("sound %s to %s (volume %.2f, pitch %.2f)%n", sound.location(), name, volume, pitch);
    }

    public void sendSystemMessage(Component message) {
        System.out.println("chat to " + name
                + (message instanceof MutableComponent m && m.style() != null ? " [" + m.style() + "]" : "")
                + ": " + message.getString());
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, server);
    }
}
