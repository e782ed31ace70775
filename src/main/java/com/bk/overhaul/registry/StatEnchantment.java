package com.bk.overhaul.registry;

import com.bk.overhaul.config.BKConfig;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * A plain stacking armor enchantment whose maximum level comes from config.
 * Applies to all four armor slots; incompatible with other stat enchantments.
 */
public class StatEnchantment extends Enchantment {
    /**
     * One array is shared by every instance and must not be modified.
     */
    private static final EquipmentSlot[] ARMOR =
            { EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET };

    public StatEnchantment(Enchantment.Rarity rarity) {
        super(rarity, EnchantmentCategory.ARMOR, ARMOR);
    }

    @Override
    public int m_44702_() {
        return 1;
    }

    @Override
    public int m_6586_() {
        // Read on every call, so a changed cap applies without registering the enchantments again.
        return BKConfig.enchantMaxLevel;
    }

    @Override
    public int m_6183_(int level) {
        // Level 1 costs 5, level 2 costs 13, level 3 costs 21; the upper bound below is always 20
        // more, so 25, 33 and 41.
        return 5 + (level - 1) * 8;
    }

    @Override
    public int m_6175_(int level) {
        return m_6183_(level) + 20;
    }

    @Override
    protected boolean m_5975_(Enchantment other) {
        // Keeps the parent's rules and also excludes any other StatEnchantment.
        return super.m_5975_(other) && !(other instanceof StatEnchantment);
    }
}
