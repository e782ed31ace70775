/*
 * Owns the mod's single SimpleChannel. register() binds StealthSyncPacket to discriminator 0 with
 * its encoder, decoder and main-thread handler, and it has to run before a StealthSyncPacket is
 * sent; toPlayer then routes a registered message to one ServerPlayer.
 */
package com.bk.overhaul.net;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The BK Overhaul network channel: one {@link SimpleChannel}. Client and server
 * accept only the exact protocol version.
 */
public final class BKNetwork {
    /**
     * Both sides test for this exact string, so changing it makes peers on the old value reject
     * the channel.
     */
    private static final String VERSION = "1";

    private BKNetwork() {}

    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation("bkoverhaul", "main"))
            .networkProtocolVersion(() -> VERSION)
            .clientAcceptedVersions(VERSION::equals)
            .serverAcceptedVersions(VERSION::equals)
            .simpleChannel();

    public static void register() {
        // Discriminator 0 tags this message on the wire; another message needs its own unused
        // index. PLAY_TO_CLIENT restricts it to server-to-client.
        CHANNEL.messageBuilder(StealthSyncPacket.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(StealthSyncPacket::encode)
                .decoder(StealthSyncPacket::new)
                .consumerMainThread(StealthSyncPacket::handle)
                .add();
    }

    /** Sends a message to a single player. */
    public static void toPlayer(ServerPlayer player, Object message) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }
}
