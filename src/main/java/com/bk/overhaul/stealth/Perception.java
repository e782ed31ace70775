package com.bk.overhaul.stealth;

import com.bk.overhaul.config.BKConfig;
import com.bk.overhaul.registry.BKTags;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zoglin;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Tier of an entity in the perception ladder. A concealment tier at or above a
 * looker's rank blinds it. Ranks come from config overrides, then the
 * {@code bkoverhaul:perception/*} entity tags (priority order in {@link #resolve});
 * untagged minecraft mobs fall back to a class-based heuristic, untagged modded mobs
 * get the configured default perception.
 */
public final class Perception {
    private Perception() {}

    /**
     * Higher rank means sharper senses. Tier 1 blinds only mindless lookers; tier 4 blinds every
     * rank up to keen.
     */
    public static final int MINDLESS = 1;

    public static final int HUMANOID = 2;

    public static final int ALERT = 3;

    public static final int KEEN = 4;

    /** Never blinded by any positive concealment tier. */
    public static final int NON_VISUAL = Integer.MAX_VALUE;

    /** entity type -> tier; resolved once per type, cleared by {@link #invalidate}. */
    private static final Map<EntityType<?>, Integer> CACHE = new ConcurrentHashMap<>();

    /** Parsed overrides cache; null until first use after invalidation. */
    private static volatile Map<EntityType<?>, Integer> overrides;

    /**
     * Each type resolves only once, so call this after config or tag changes. Otherwise cached
     * ranks keep stale overrides and stale tag membership.
     */
    public static void invalidate() {
        CACHE.clear();
        overrides = null;
    }

    /**
     * True when the looker is blind to the given concealment tier: a positive tier
     * at or above the looker's rank. Non-visual lookers are never blinded.
     */
    public static boolean blinds(Entity looker, int tier) {
        // A zero or negative tier means no concealment and never blinds, even a mindless looker.
        if (tier <= 0) {
            return false;
        }
        int rank = rankOf(looker);
        // The NON_VISUAL check is needed because a tier of Integer.MAX_VALUE would otherwise
        // satisfy tier >= rank.
        return rank != NON_VISUAL && tier >= rank;
    }

    /**
     * Per-rank factor from config (rank-factor-*); keen and non-visual share the
     * keen factor.
     */
    public static float drainFactor(Entity entity) {
        // NON_VISUAL, and any defaultPerception outside 1..3, falls to the keen factor.
        return switch (rankOf(entity)) {
            case MINDLESS -> BKConfig.rankFactorMindless;
            case HUMANOID -> BKConfig.rankFactorHumanoid;
            case ALERT -> BKConfig.rankFactorAlert;
            default -> BKConfig.rankFactorKeen;
        };
    }

    public static int rankOf(Entity entity) {
        EntityType<?> type = entity.m_6095_();
        // This is a check-then-put without a lock. Two threads can resolve the same type, and the
        // last put wins.
        Integer cached = CACHE.get(type);
        if (cached != null) {
            return cached;
        }
        // The heuristic looks at this entity's class, but its result is cached for the whole type.
        int rank = resolve(entity, type);
        CACHE.put(type, rank);
        return rank;
    }

    private static int resolve(Entity entity, EntityType<?> type) {
        // Config overrides take priority over every tag and over the heuristic.
        Integer override = overrides().get(type);
        if (override != null) {
            return override;
        }
        if (type.m_204039_(BKTags.PERCEPTION_NON_VISUAL)) {
            return NON_VISUAL;
        }
        if (type.m_204039_(BKTags.PERCEPTION_MINDLESS)) {
            return MINDLESS;
        }
        if (type.m_204039_(BKTags.PERCEPTION_HUMANOID)) {
            return HUMANOID;
        }
        if (type.m_204039_(BKTags.PERCEPTION_ALERT)) {
            return ALERT;
        }
        if (type.m_204039_(BKTags.PERCEPTION_KEEN)) {
            return KEEN;
        }
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
        // Only the minecraft namespace gets the heuristic. Modded types, and types with no
        // registry key, fall to defaultPerception.
        if (id != null && "minecraft".equals(id.m_135827_())) {
            return heuristic(entity);
        }
        return BKConfig.defaultPerception;
    }

    /**
     * Vanilla mobs without a tag: wardens are non-visual; zombies, skeletons, slimes,
     * silverfish, endermites and zoglins are mindless; spiders and animals are alert;
     * players are humanoid; everything else gets the configured default.
     */
    private static int heuristic(Entity entity) {
        if (entity instanceof Warden) {
            return NON_VISUAL;
        }
        if (entity instanceof Zombie || entity instanceof AbstractSkeleton || entity instanceof Slime
                || entity instanceof Silverfish || entity instanceof Endermite || entity instanceof Zoglin) {
            return MINDLESS;
        }
        if (entity instanceof Spider || entity instanceof Animal || entity instanceof WaterAnimal) {
            return ALERT;
        }
        if (entity instanceof Player) {
            return HUMANOID;
        }
        return BKConfig.defaultPerception;
    }

    private static Map<EntityType<?>, Integer> overrides() {
        // The field is copied to a local so that a concurrent invalidate() cannot make this return
        // null.
        Map<EntityType<?>, Integer> cached = overrides;
        if (cached != null) {
            return cached;
        }
        Map<EntityType<?>, Integer> parsed = new ConcurrentHashMap<>();
        for (String entry : BKConfig.perceptionOverrides) {
            // Splitting at the last '=' turns "minecraft:zombie=3" into the key "minecraft:zombie"
            // and the value "3". A split at 0 or below drops entries with no '=' or an empty key,
            // such as "=3".
            int split = entry.lastIndexOf('=');
            if (split <= 0) {
                continue;
            }
            ResourceLocation key = ResourceLocation.m_135820_(entry.substring(0, split).trim());
            // Entries whose id or type cannot be resolved are skipped silently.
            if (key == null) {
                continue;
            }
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(key);
            if (type == null) {
                continue;
            }
            String value = entry.substring(split + 1).trim();
            int rank;
            // "none" and "non_visual" match in any case, so "minecraft:bat=None" becomes
            // NON_VISUAL.
            if (value.equalsIgnoreCase("none") || value.equalsIgnoreCase("non_visual")) {
                rank = NON_VISUAL;
            } else {
                try {
                    rank = Integer.parseInt(value);
                } catch (NumberFormatException ignored) {
                    continue;
                }
                // Numbers outside 1..4 and non-numeric values are dropped. A later entry for the
                // same type replaces an earlier one.
                if (rank < MINDLESS || rank > KEEN) {
                    continue;
                }
            }
            parsed.put(type, rank);
        }
        // The map is published only after it is fully parsed. Parallel first calls may each parse,
        // and the last assignment wins.
        overrides = parsed;
        return parsed;
    }
}
