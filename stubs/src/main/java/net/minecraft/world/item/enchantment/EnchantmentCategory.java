// Stand-in for Minecraft 1.20.1: what an enchantment applies to.
package net.minecraft.world.item.enchantment;

public enum EnchantmentCategory {
    ARMOR
}
