// Stand-in for Minecraft 1.20.1: the integrated server: one level, players, commands, tags, ticks.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    public final Level level = new Level(false);
    private final Path gameDir;
    private final PlayerList playerList = new PlayerList();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    /** Saved data of players who left, by name, for their next login. */
    private final Map<String, CompoundTag> savedPlayers = new HashMap<>();

    private MinecraftServer(Path gameDir) {
        this.gameDir = gameDir;
    }

    /** Starts the server: commands are registered and tags loaded. */
    public static MinecraftServer start(Path gameDir) {
        MinecraftServer server = new MinecraftServer(gameDir);
        ServerLifecycleHooks.currentServer = server;
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.commands));
        server.loadTags();
        return server;
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    /** A player logs in (with the data saved at their last logout); the first one is the client's own. */
    public ServerPlayer join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(this, new GameProfile(id, name));
        // Saved data lives only in memory and keeps only PlayerPersisted; the game writes the
        // whole player to its world's player data.
        CompoundTag saved = savedPlayers.remove(name);
        if (saved != null) {
            player.getPersistentData().m_128365_("PlayerPersisted", saved.m_128469_("PlayerPersisted"));
        }
        add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        if (Minecraft.m_91087_().f_91074_ == null) {
            Minecraft.m_91087_().connect(player);
        }
        return player;
    }

    public void leave(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        savedPlayers.put(player.name, player.getPersistentData().copy());
        playerList.m_11314_().remove(player);
        level.entities.remove(player);
        if (Minecraft.m_91087_().connectedTo(player)) {
            Minecraft.m_91087_().connect(null);
        }
    }

    /** A new player entity replaces the old one, keeping PlayerPersisted. */
    public ServerPlayer respawn(ServerPlayer old) {
        ServerPlayer player = new ServerPlayer(this, old.m_36316_());
        CompoundTag persisted = old.getPersistentData().m_128469_("PlayerPersisted");
        player.getPersistentData().m_128365_("PlayerPersisted", persisted.copy());
        playerList.m_11314_().remove(old);
        level.entities.remove(old);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player));
        add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        if (Minecraft.m_91087_().connectedTo(old)) {
            Minecraft.m_91087_().connect(player);
        }
        return player;
    }

    private void add(ServerPlayer player) {
        playerList.m_11314_().add(player);
        level.addFreshEntity(player);
    }

    /** One server tick, START and END, then the client's tick. */
    public void tick() {
        // Only game time and the events move here; the game ticks every level and its entities
        // between START and END.
        level.gameTime++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        Minecraft.m_91087_().tick();
    }

    /** Runs a command line as the player (the console when null); failures go back to the sender. */
    public void runCommand(ServerPlayer player, String line) {
        CommandSourceStack source = new CommandSourceStack(player, this);
        try {
            commands.execute(line.startsWith("/") ? line.substring(1) : line, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()).m_130940_(ChatFormatting.RED));
        }
    }

    /** Rereads every config (posting Reloading) and the tags. */
    public void reload() {
        // Configs are reread here too, while the game's reload rereads data packs, and configs
        // reload when their files change.
        ModConfig.ALL.forEach(c -> c.load(gameDir.resolve("config"), true));
        loadTags();
    }

    /**
     * Binds the entity type and damage type tags from data/&lt;ns&gt;/tags/... on the classpath and in every
     * pack of the datapacks folder, then posts TagsUpdatedEvent.
     */
    public void loadTags() {
        TagKey.BOUND.clear();
        List<Path> dataDirs = new ArrayList<>();
        try {
            for (URL url : Collections.list(getClass().getClassLoader().getResources("data"))) {
                dataDirs.add(Path.of(url.toURI()));
            }
            if (Files.isDirectory(gameDir.resolve("datapacks"))) {
                try (Stream<Path> packs = Files.list(gameDir.resolve("datapacks"))) {
                    packs.map(p -> p.resolve("data")).filter(Files::isDirectory).forEach(dataDirs::add);
                }
            }
            for (Path data : dataDirs) {
                bindTags(data, "entity_types", Registries.f_256939_);
                bindTags(data, "damage_type", Registries.f_268580_);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        MinecraftForge.EVENT_BUS.post(new TagsUpdatedEvent());
    }

    private static void bindTags(Path data, String folder, ResourceLocation registry) throws IOException {
        try (Stream<Path> namespaces = Files.list(data)) {
            for (Path ns : namespaces.toList()) {
                Path dir = ns.resolve("tags").resolve(folder);
                if (!Files.isDirectory(dir)) {
                    continue;
                }
                try (Stream<Path> files = Files.walk(dir)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                        String path = dir.relativize(file).toString().replace('\\', '/').replaceAll("\\.json$", "");
                        TagKey<?> tag = TagKey.m_203882_(registry, new ResourceLocation(ns.getFileName().toString(), path));
                        try (Reader r = Files.newBufferedReader(file)) {
                            // The replace flag is ignored, so files always add to a tag. Each
                            // value is read as a plain id: a #tag reference parses to null and an
                            // object entry makes getAsString throw, where the game resolves both.
                            for (JsonElement value : JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("values")) {
                                TagKey.BOUND.computeIfAbsent(tag, t -> new HashSet<>())
                                        .add(ResourceLocation.m_135820_(value.getAsString()));
                            }
                        }
                    }
                }
            }
        }
    }
}
