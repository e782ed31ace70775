package com.bk.overhaul.registry;

import com.bk.overhaul.config.BKConfig;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The critical-hit stats: crit chance and crit damage. Both are synced ranged
 * attributes; players always carry them, other living entities only when
 * {@link BKConfig#critForMobs} is enabled.
 */
public final class BKAttributes {
    /**
     * Holds only static registry objects and the event handler, so it is never instantiated.
     */
    private BKAttributes() {}

    /**
     * CRIT_CHANCE.get() and CRIT_DAMAGE.get() resolve only after this register has run, so the
     * attribute event must come after attribute registration.
     */
    public static final DeferredRegister<Attribute> ATTRIBUTES =
            DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "bkoverhaul");

    /** Chance (0.0-1.0) for a hit to roll as a crit. Base 0.05. */
    public static final RegistryObject<Attribute> CRIT_CHANCE = ATTRIBUTES.register("crit_chance",
            () -> new RangedAttribute("attribute.bkoverhaul.crit_chance", 0.05, 0.0, 1.0)
                    .m_22084_(true));

    /** Extra damage produced by a crit (0.3 = +30%). Negatives allowed (modifiers). */
    public static final RegistryObject<Attribute> CRIT_DAMAGE = ATTRIBUTES.register("crit_damage",
            () -> new RangedAttribute("attribute.bkoverhaul.crit_damage", 0.3, -1.0, 20.0)
                    .m_22084_(true));

    /**
     * Adds both stats to players, and to every other living entity type when
     * {@link BKConfig#critForMobs} is set.
     */
    public static void onAttributeModification(EntityAttributeModificationEvent event) {
        // EntityType.f_20532_ gets both stats whatever the config says; the loop below skips it so
        // neither stat is added to it twice.
        event.add(EntityType.f_20532_, CRIT_CHANCE.get());
        event.add(EntityType.f_20532_, CRIT_DAMAGE.get());
        // The flag is read only while this event runs, so its value at that moment decides which
        // types get the stats.
        if (!BKConfig.critForMobs) {
            return;
        }
        // Every other type in the event gets the same two stats with the same defaults and ranges.
        for (EntityType<? extends LivingEntity> type : event.getTypes()) {
            if (type == EntityType.f_20532_) {
                continue; // players already hold them — skip double registration
            }
            event.add(type, CRIT_CHANCE.get());
            event.add(type, CRIT_DAMAGE.get());
        }
    }
}
