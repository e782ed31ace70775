package com.bk.overhaul.compat;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Soft bridge to RemnantCurios's {@code remnantcurios:crit_chance} and
 * {@code remnantcurios:crit_damage} attributes: reads the amount added on top of
 * the attribute's base value.
 *
 * <p>The registry lookups only happen once, and only if the mod is loaded.
 * Callers must tolerate {@link #bonusCritChance} / {@link #bonusCritDamage}
 * returning {@code 0.0} (mod absent or attribute missing).
 */
public final class RemnantBridge {
    public static final String REMNANT_ID = "remnantcurios";

    private static boolean resolved;
    private static Attribute critChance;
    private static Attribute critDamage;

    private RemnantBridge() {}

    private static void resolve() {
        if (resolved) return;
        // The flag is set before the lookups, so the result of the first call is kept for the
        // whole session. A mod or attribute that is missing at that moment is never looked up
        // again.
        resolved = true;
        // Nothing from Remnant may be touched if it is absent.
        if (!ModList.get().isLoaded(REMNANT_ID)) return;
        critChance = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation(REMNANT_ID, "crit_chance"));
        critDamage = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation(REMNANT_ID, "crit_damage"));
    }

    /** True if RemnantCurios is loaded AND at least one of its attributes resolved. */
    public static boolean present() {
        resolve();
        // Either attribute on its own is enough to report the bridge as present.
        return critChance != null || critDamage != null;
    }

    /** Extra crit chance the given holder has from Remnant; {@code 0.0} when unavailable. */
    public static double bonusCritChance(LivingEntity holder) {
        resolve();
        return bonus(holder, critChance);
    }

    /** Extra crit damage the given holder has from Remnant; {@code 0.0} when unavailable. */
    public static double bonusCritDamage(LivingEntity holder) {
        resolve();
        return bonus(holder, critDamage);
    }

    /**
     * Returns 0.0 when the attribute did not resolve or the holder lacks it. Example: with a base
     * of 0.05 and a current value of 0.20, this returns 0.15. The result is negative if modifiers
     * push the value below the base.
     */
    private static double bonus(LivingEntity holder, Attribute attribute) {
        if (attribute == null) return 0.0;
        AttributeInstance instance = holder.m_21051_(attribute);
        if (instance == null) return 0.0;
        // Current value (base + modifiers) minus the base value.
        return instance.m_22135_() - instance.m_22115_();
    }
}
