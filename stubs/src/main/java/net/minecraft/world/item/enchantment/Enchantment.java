// Stand-in for Minecraft 1.20.1: an enchantment with its levels, costs and compatibility.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;

public abstract class Enchantment {
    public enum Rarity { COMMON, UNCOMMON, RARE, VERY_RARE }

    protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {}

    public abstract int m_44702_();

    public abstract int m_6586_();

    public abstract int m_6183_(int level);

    public abstract int m_6175_(int level);

    protected boolean m_5975_(Enchantment other) {
        return this != other;
    }

    /** Whether the two can sit on one item: each accepts the other. */
    public final boolean isCompatibleWith(Enchantment other) {
        return m_5975_(other) && other.m_5975_(this);
    }
}
