/*
 * Boots the mod once per test JVM into a fresh game directory and gives every test class the
 * shared server, the config path, and helpers to reset, spawn, tick, capture printed output and
 * read or write files. The static initializer deletes any game directory left from an earlier run
 * before booting, so config and datapacks start from defaults. Tests share this one server, so
 * each calls reset first.
 */
package com.bk.overhaul;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

/** The mod booted once per test JVM in the stand-in host, as the example boots it, and helpers to drive it. */
final class Host {
    /**
     * The directory comes from the bk.gameDir system property, falling back to target/test-game.
     */
    static final Path GAME_DIR = Path.of(System.getProperty("bk.gameDir", "target/test-game"));
    static final Path CONFIG = GAME_DIR.resolve("config/bkoverhaul-common.toml");
    static final MinecraftServer SERVER;

    static {
        try {
            if (Files.exists(GAME_DIR)) {
                try (Stream<Path> files = Files.walk(GAME_DIR)) {
                    // Reverse order deletes children before their directories, since Files.delete
                    // fails on a non-empty directory.
                    for (Path p : files.sorted(Comparator.reverseOrder()).toList()) {
                        Files.delete(p);
                    }
                }
            }
            SERVER = ModLoader.boot(GAME_DIR);
        } catch (Exception e) {
            // A boot failure becomes an IllegalStateException, which fails class initialization
            // for every test that touches Host.
            throw new IllegalStateException(e);
        }
    }

    private Host() {}

    /** Everyone leaves, mobs go, full daylight, and the config is baked again from its file. */
    static void reset() {
        // The list is copied first because leaving changes the player list being walked.
        for (ServerPlayer p : List.copyOf(SERVER.m_6846_().m_11314_())) {
            SERVER.leave(p);
        }
        SERVER.level.entities.clear();
        // Puts back the light level and the client option flag that tests change.
        SERVER.level.light = 15;
        Minecraft.m_91087_().f_91066_.f_92062_ = false;
        SERVER.reload();
    }

    static <T extends Mob> T spawn(EntityType<T> type, double x, double z) {
        T mob = type.create(SERVER.level);
        // The mob's name is its type's registry path, such as zombie.
        mob.name = ForgeRegistries.ENTITY_TYPES.getKey(type).path();
        mob.setPos(x, 0, z);
        SERVER.level.addFreshEntity(mob);
        return mob;
    }

    static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            SERVER.tick();
        }
    }

    /** What the host printed while the action ran. */
    static String out(Runnable action) {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Output goes to a buffer, and System.out is restored in finally even if the action
        // throws.
        System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(old);
        }
        return buf.toString(StandardCharsets.UTF_8);
    }

    static String read(Path p) {
        try {
            return Files.readString(p);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void write(Path p, String text) {
        try {
            // Creates the parent directories first so new datapack and config paths can be
            // written.
            Files.createDirectories(p.getParent());
            Files.writeString(p, text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
