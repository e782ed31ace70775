/*
 * Keeps each player's allies as a UUID-to-name map, cached in memory and mirrored to a list under
 * the player's persistent data, so isAlly answers from memory alone. Login loads the cache from
 * the stored list, and logout drops it. The add and remove methods edit the cached map in place
 * and then rewrite the whole stored list. On clone, the cached map is written onto the new player
 * entity.
 */
package com.bk.overhaul.stealth;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Per-player ally lists: allied players do not drain each other's stealth meter.
 *
 * <p>Allies are stored as a list of UUID/name entries in {@code PlayerPersisted};
 * lookups are by UUID, the name is kept for display.
 */
public final class StealthTeams {
    private StealthTeams() {}

    private static final String KEY = "bkoverhaul_allies";

    private static final String KEY_ID = "Id";

    private static final String KEY_NAME = "Name";

    /** uuid -> ledger; write-through, loaded on login (and lazily from disk). */
    private static final Map<UUID, Map<UUID, String>> CACHE = new ConcurrentHashMap<>();

    public static boolean isAlly(Player owner, Entity other) {
        if (!(other instanceof Player)) {
            return false;
        }
        // Reads only the cache, never stored data: an owner whose map is not loaded gets no
        // allies.
        Map<UUID, String> allies = CACHE.get(owner.m_20148_());
        return allies != null && allies.containsKey(other.m_20148_());
    }

    public static Map<UUID, String> allies(ServerPlayer owner) {
        // The stored list is read only on the first call per owner; later calls return the same
        // mutable map that add and remove change.
        return CACHE.computeIfAbsent(owner.m_20148_(), id -> read(owner));
    }

    public static boolean add(ServerPlayer owner, UUID ally, String name) {
        Map<UUID, String> allies = allies(owner);
        // A duplicate UUID returns false, keeps the old name and skips the write.
        if (allies.containsKey(ally)) {
            return false;
        }
        allies.put(ally, name);
        // Rewrites the full list after every change so stored data matches the cache.
        write(owner, allies);
        return true;
    }

    public static boolean remove(ServerPlayer owner, UUID ally) {
        Map<UUID, String> allies = allies(owner);
        // An absent UUID makes remove return null, so nothing is written and false reports no
        // change.
        if (allies.remove(ally) == null) {
            return false;
        }
        write(owner, allies);
        return true;
    }

    private static CompoundTag persisted(Player player) {
        CompoundTag root = player.getPersistentData();
        // Creates the sub-compound on first use so reads and writes reach the same tag.
        if (!root.m_128441_("PlayerPersisted")) {
            root.m_128365_("PlayerPersisted", new CompoundTag());
        }
        return root.m_128469_("PlayerPersisted");
    }

    private static Map<UUID, String> read(ServerPlayer owner) {
        // Insertion order is kept, so write saves entries back in the order they were read or
        // added.
        Map<UUID, String> allies = new LinkedHashMap<>();
        ListTag list = persisted(owner).m_128437_(KEY, 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            try {
                // A malformed id makes UUID.fromString throw, so that entry is dropped and the
                // rest still load.
                allies.put(UUID.fromString(entry.m_128461_(KEY_ID)), entry.m_128461_(KEY_NAME));
            } catch (IllegalArgumentException ignored) {
            }
        }
        return allies;
    }

    private static void write(ServerPlayer owner, Map<UUID, String> allies) {
        ListTag list = new ListTag();
        for (Map.Entry<UUID, String> entry : allies.entrySet()) {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_(KEY_ID, entry.getKey().toString());
            tag.m_128359_(KEY_NAME, entry.getValue());
            list.add(tag);
        }
        persisted(owner).m_128365_(KEY, list);
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Login replaces any cached map with a fresh read of the stored list.
            CACHE.put(player.m_20148_(), read(player));
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // After this, isAlly reports no allies for this owner until the map is loaded again.
        CACHE.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Looks up the cache by this player's UUID and, only when a map is found, writes it
            // into this entity's persistent data.
            Map<UUID, String> allies = CACHE.get(player.m_20148_());
            if (allies != null) {
                write(player, allies); // carry the ally list over to the new player entity
            }
        }
    }
}
