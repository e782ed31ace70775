/*
 * Subscribes the client-only stealth HUD bar, heartbeat sound, transparent player render and look
 * vignette classes to the Forge bus; it is reached only on the client distribution.
 */
package com.bk.overhaul.client;

import net.minecraftforge.common.MinecraftForge;

/** Client-only registration of the HUD overlay and event listeners. */
public final class BKClient {

    private BKClient() {}

    public static void register() {
        MinecraftForge.EVENT_BUS.register(StealthHud.class);
        MinecraftForge.EVENT_BUS.register(StealthHeartbeat.class);
        MinecraftForge.EVENT_BUS.register(StealthRender.class);
        MinecraftForge.EVENT_BUS.register(StealthVignette.class);
    }
}
