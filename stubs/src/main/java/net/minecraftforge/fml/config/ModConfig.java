// Stand-in for Forge 47: a mod's config file, read and corrected through night-config.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    /** Every registered config, in registration order. */
    public static final List<ModConfig> ALL = new ArrayList<>();

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;
    private final IEventBus modBus;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId, IEventBus modBus) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
        this.modBus = modBus;
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    public String getFileName() {
        return modId + "-" + type.name().toLowerCase() + ".toml";
    }

    /**
     * Reads config/&lt;modid&gt;-&lt;type&gt;.toml (created when missing), puts defaults in for missing or invalid
     * values, writes it back with the spec's comments and posts Loading or Reloading on the mod bus.
     */
    public void load(Path configDir, boolean reload) {
        try {
            Files.createDirectories(configDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try (CommentedFileConfig file = CommentedFileConfig.builder(configDir.resolve(getFileName()))
                .preserveInsertionOrder().build()) {
            file.load();
            spec.correct(file);
            file.save();
        }
        modBus.post(reload ? new ModConfigEvent.Reloading(this) : new ModConfigEvent.Loading(this));
    }
}
