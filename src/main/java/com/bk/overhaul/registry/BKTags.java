package com.bk.overhaul.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;

/**
 * All keys use the "bkoverhaul" namespace. The tags start empty, so each matches exactly what data
 * packs put in it.
 */
public final class BKTags {
    private BKTags() {}

    /** Damage types that can never roll as crits. */
    public static final TagKey<DamageType> NO_CRIT = damage("no_crit");

    /**
     * Perception ladder (see {@link com.bk.overhaul.stealth.Perception}): after config
     * overrides, a mob's tier is the first of these tags it holds, checked in
     * non_visual, mindless, humanoid, alert, keen order. Untagged minecraft mobs fall
     * back to a heuristic, everything else to the configured default perception.
     */
    public static final TagKey<EntityType<?>> PERCEPTION_MINDLESS = entity("perception/mindless");

    /**
     * Checked third in Perception.resolve, after non_visual and mindless. A type in several ladder
     * tags takes the first match.
     */
    public static final TagKey<EntityType<?>> PERCEPTION_HUMANOID = entity("perception/humanoid");

    public static final TagKey<EntityType<?>> PERCEPTION_ALERT = entity("perception/alert");

    public static final TagKey<EntityType<?>> PERCEPTION_KEEN = entity("perception/keen");

    /** Mobs that are never blinded by concealment. */
    public static final TagKey<EntityType<?>> PERCEPTION_NON_VISUAL = entity("perception/non_visual");

    /** Non-hostile, non-player entity types that drain the stealth meter. */
    public static final TagKey<EntityType<?>> DRAINS = entity("drains");

    /** Entity types that never drain the stealth meter, even hostile ones. */
    public static final TagKey<EntityType<?>> NEVER_DRAINS = entity("never_drains");

    /**
     * A key is only a name; an empty or absent tag matches nothing and raises no error.
     */
    private static TagKey<EntityType<?>> entity(String path) {
        return TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("bkoverhaul", path));
    }

    private static TagKey<DamageType> damage(String path) {
        return TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("bkoverhaul", path));
    }
}
