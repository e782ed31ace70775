// Stand-in for Minecraft 1.20.1: an armour piece with armour points and enchantments.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.enchantment.Enchantment;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final EquipmentSlot slot;
    private final int armor;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(EquipmentSlot slot, int armor) {
        this.slot = slot;
        this.armor = armor;
    }

    public boolean m_41619_() {
        // Empty means only that no slot was given, whereas Minecraft checks for air or a count of
        // zero or less.
        return slot == null;
    }

    public boolean m_41793_() {
        return !enchantments.isEmpty();
    }

    /** One ADDITION ARMOR modifier when worn in its own slot. */
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot worn) {
        if (worn != slot || armor == 0) {
            return ImmutableMultimap.of();
        }
        UUID id = UUID.nameUUIDFromBytes(("armor " + slot).getBytes(StandardCharsets.UTF_8));
        return ImmutableMultimap.of(Attributes.f_22284_,
                new AttributeModifier(id, "Armor modifier", armor, AttributeModifier.Operation.ADDITION));
    }

    public void enchant(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    public Map<Enchantment, Integer> enchantments() {
        return enchantments;
    }
}
