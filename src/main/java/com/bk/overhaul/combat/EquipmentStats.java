package com.bk.overhaul.combat;

import com.bk.overhaul.api.BKArmorCache;
import com.bk.overhaul.config.BKConfig;
import com.bk.overhaul.registry.BKAttributes;
import com.bk.overhaul.registry.BKEnchantments;

import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * Gather enchantment stat bonuses from an entity's equipped armor.
 *
 *  - Keen    -> crit chance
 *  - Vicious -> crit damage
 *
 * Bonuses are applied/removed as transient AttributeModifiers, so they are
 * never saved.
 */
public final class EquipmentStats {
    private EquipmentStats() {}

    /** Armor slots only. */
    static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET };

    /**
     * Fixed ids let refresh find and replace its own modifier instead of stacking a new one on
     * each call.
     */
    private static final UUID ID_KEEN = UUID.fromString("6d1a1f5b-3c9e-4f21-9d0a-1b7e5c3a0005");
    private static final UUID ID_VICIOUS = UUID.fromString("6d1a1f5b-3c9e-4f21-9d0a-1b7e5c3a0006");

    /** Sum Keen/Vicious on equipped gear and (re)apply the stat modifiers. */
    public static void refresh(LivingEntity entity) {
        int keen = 0;
        int vicious = 0;
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack stack = entity.m_6844_(slot);
            // Only non-empty, enchanted pieces can contribute.
            if (stack.m_41619_() || !stack.m_41793_()) continue;
            Map<Enchantment, Integer> enchants = EnchantmentHelper.m_44831_(stack);
            if (enchants.isEmpty()) continue;
            keen += enchants.getOrDefault(BKEnchantments.KEEN.get(), 0);
            vicious += enchants.getOrDefault(BKEnchantments.VICIOUS.get(), 0);
        }
        apply(entity, BKAttributes.CRIT_CHANCE.get(), ID_KEEN, "bk_keen",
                keen * BKConfig.keenPerLevel);
        apply(entity, BKAttributes.CRIT_DAMAGE.get(), ID_VICIOUS, "bk_vicious",
                vicious * BKConfig.viciousPerLevel);
        // Drop the cached armor total so pieceArmor recomputes it.
        ((BKArmorCache) entity).bk$invalidatePieceArmor();
    }

    /** Replace (or remove, when 0) one transient modifier on a stat. */
    private static void apply(LivingEntity entity, Attribute attribute, UUID id,
                              String name, double value) {
        AttributeInstance inst = entity.m_21051_(attribute);
        if (inst == null) return;
        AttributeModifier existing = inst.m_22111_(id);
        if (existing != null) {
            // Exact comparison; an equal value leaves the modifier in place instead of removing
            // and re-adding it.
            if (existing.m_22218_() == value) return; // unchanged - skip rebuild
            inst.m_22120_(id);
        }
        // A total of 0 leaves no modifier behind, whether or not one existed before.
        if (value != 0) {
            inst.m_22118_(new AttributeModifier(id, name, value,
                    AttributeModifier.Operation.ADDITION));
        }
    }

    /**
     * Sum of the ADDITION armor modifiers on the equipped armor pieces, never
     * negative. Cached on the entity until the next {@link #refresh}.
     */
    public static float pieceArmor(LivingEntity e) {
        BKArmorCache cache = (BKArmorCache) e;
        float cached = cache.bk$pieceArmor();
        // Any negative cached value means "not computed"; the computed sum is clamped to at least
        // 0, so once stored it always passes this check.
        if (cached >= 0F) return cached;
        float sum = 0F;
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack st = e.m_6844_(slot);
            if (st.m_41619_()) continue;
            for (AttributeModifier mod : st.m_41638_(slot).get(Attributes.f_22284_)) {
                // Only ADDITION modifiers count; multiplicative armor modifiers on the pieces are
                // ignored.
                if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) sum += (float) mod.m_22218_();
            }
        }
        if (sum < 0F) sum = 0F;
        cache.bk$setPieceArmor(sum);
        return sum;
    }

}
