// Stand-in for Forge 47's loader: boots every mod on the classpath in Forge's order, then the client and its server.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.DeferredRegister;

public final class ModLoader {
    private ModLoader() {}

    /**
     * Finds each mod of every META-INF/mods.toml and its @Mod class in the same root, constructs it with its
     * own mod bus, loads the COMMON configs, fills the registries, posts the attribute event, runs common setup,
     * then starts the client and the integrated server.
     */
    public static MinecraftServer boot(Path gameDir) throws Exception {
        EntityType.LIVING.size(); // vanilla entity types are registered before any mod runs
        List<IEventBus> buses = new ArrayList<>();
        ClassLoader loader = ModLoader.class.getClassLoader();
        for (URL modsToml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            Path root = Path.of(modsToml.toURI()).getParent().getParent();
            Config toml;
            try (Reader r = new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8)) {
                toml = new TomlParser().parse(r);
            }
            for (Config mod : toml.<List<Config>>get("mods")) {
                String modId = mod.get("modId");
                Class<?> modClass = findModClass(root, modId, loader);
                ModList.get().ids().add(modId);
                ModLoadingContext.get().modId = modId;
                ModLoadingContext.get().modBus = new IEventBus();
                buses.add(ModLoadingContext.get().modBus);
                modClass.getDeclaredConstructor().newInstance();
                System.out.println("Loaded mod " + modId + " (" + modClass.getName() + ")");
            }
        }
        for (ModConfig config : ModConfig.ALL) {
            config.load(gameDir.resolve("config"), false);
        }
        DeferredRegister.fillAll();
        EntityAttributeModificationEvent attributes = new EntityAttributeModificationEvent();
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        buses.forEach(bus -> bus.post(attributes));
        // Each bus gets the setup event in turn on this thread, whereas Forge dispatches it to
        // mods in parallel and runs the enqueued work on the main thread afterwards.
        buses.forEach(bus -> bus.post(setup));
        setup.runWork();
        new Minecraft();
        return MinecraftServer.start(gameDir);
    }

    private static Class<?> findModClass(Path root, String modId, ClassLoader loader) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                // A class is considered only if its bytes contain the @Mod descriptor text,
                // whereas Forge finds @Mod classes through its own annotation scan of each mod
                // file.
                if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1)
                        .contains("Lnet/minecraftforge/fml/common/Mod;")) {
                    continue;
                }
                String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                try {
                    Class<?> c = Class.forName(name, false, loader);
                    Mod mod = c.getAnnotation(Mod.class);
                    if (mod != null && mod.value().equals(modId)) {
                        return c;
                    }
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("No @Mod class for " + modId + " in " + root);
    }
}
