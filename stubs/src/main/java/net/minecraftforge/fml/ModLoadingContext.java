// Stand-in for Forge 47: the mod being constructed, for config registration.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public final class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    String modId;
    IEventBus modBus;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public IEventBus modBus() {
        return modBus;
    }

    /**
     * Uses the modId and modBus fields, not Forge's active mod container.
     */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        ModConfig.ALL.add(new ModConfig(type, spec, modId, modBus));
    }
}
