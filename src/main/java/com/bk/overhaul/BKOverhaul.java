/*
 * Builds the mod at load time: the constructor registers the common config spec, hands the
 * attribute and enchantment deferred registers to the mod bus, and adds mod-bus listeners for
 * config baking, attribute modification and common setup. Gameplay, stealth and command handler
 * classes go on the Forge event bus, and client-only listeners are added only on the client
 * distribution. Network registration waits until common setup.
 */
package com.bk.overhaul;

import com.bk.overhaul.client.BKClient;
import com.bk.overhaul.combat.CombatHandler;
import com.bk.overhaul.command.BKCommands;
import com.bk.overhaul.config.BKConfig;
import com.bk.overhaul.event.EquipmentHandler;
import com.bk.overhaul.event.StealthDetectionHandler;
import com.bk.overhaul.event.StealthPenaltyHandler;
import com.bk.overhaul.net.BKNetwork;
import com.bk.overhaul.registry.BKAttributes;
import com.bk.overhaul.registry.BKEnchantments;
import com.bk.overhaul.stealth.StealthTeams;
import com.bk.overhaul.stealth.StealthTicker;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Mod entry point. Registers deferred registers, config, listeners, and
 * wires up client-only rendering on the client distribution.
 */
@Mod(BKOverhaul.MOD_ID)
public class BKOverhaul {

    public static final String MOD_ID = "bkoverhaul";

    public BKOverhaul() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Register config.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, BKConfig.SPEC);

        // Registry entries.
        BKAttributes.ATTRIBUTES.register(modBus);
        // Deferred registers must be attached to the mod bus here in the constructor, before the
        // registry events they listen for are fired.
        BKEnchantments.ENCHANTMENTS.register(modBus);

        // Bake config values on both config creation and reload.
        modBus.addListener((ModConfigEvent.Loading event) -> BKConfig.bake(event));
        // Baking on both events keeps the static config values in step with the file, both at
        // first load and after a reload.
        modBus.addListener((ModConfigEvent.Reloading event) -> BKConfig.bake(event));

        modBus.addListener(BKAttributes::onAttributeModification);
        modBus.addListener(this::commonSetup);

        // Gameplay listeners on the Forge event bus.
        MinecraftForge.EVENT_BUS.register(CombatHandler.class);
        // Passing a Class registers only its static @SubscribeEvent methods, so these handlers
        // need no instance.
        MinecraftForge.EVENT_BUS.register(EquipmentHandler.class);
        MinecraftForge.EVENT_BUS.register(StealthPenaltyHandler.class);
        MinecraftForge.EVENT_BUS.register(StealthDetectionHandler.class);
        MinecraftForge.EVENT_BUS.register(StealthTicker.class);
        MinecraftForge.EVENT_BUS.register(StealthTeams.class);

        MinecraftForge.EVENT_BUS.register(BKCommands.class);

        // Client-only (uses lambda to prevent server from loading client classes).
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> BKClient::register);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Common setup can run in parallel with other mods, so enqueueWork defers network
        // registration to the main thread.
        event.enqueueWork(BKNetwork::register);
    }
}
