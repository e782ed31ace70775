/*
 * Carries a player's four stealth values from server to client. The buffer constructor must read
 * in exactly the order encode writes (meter, tier, looked-at, exposure), or every later field is
 * misread. On receipt, handle queues the update for the main thread and forwards it to
 * ClientStealth only on the client.
 */
package com.bk.overhaul.net;

import com.bk.overhaul.client.ClientStealth;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-bound stealth state: meter and exposure as floats, tier as a byte,
 * and the looked-at flag.
 */
public class StealthSyncPacket {
    private final float meter;
    private final int tier;
    private final boolean lookedAt;
    private final float exposure;

    public StealthSyncPacket(float meter, int tier, boolean lookedAt, float exposure) {
        this.meter = meter;
        this.tier = tier;
        this.lookedAt = lookedAt;
        this.exposure = exposure;
    }

    public StealthSyncPacket(FriendlyByteBuf buf) {
        this.meter = buf.readFloat();
        // readByte sign-extends the one byte written, so a tier of 200 arrives as -56; only -128
        // to 127 round-trip unchanged.
        this.tier = buf.readByte();
        this.lookedAt = buf.readBoolean();
        this.exposure = buf.readFloat();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeFloat(meter);
        buf.writeByte(tier);
        buf.writeBoolean(lookedAt);
        buf.writeFloat(exposure);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientStealth.accept(meter, tier, lookedAt, exposure)));
        // Set at once; the queued work runs later on the main thread.
        context.setPacketHandled(true);
    }
}
