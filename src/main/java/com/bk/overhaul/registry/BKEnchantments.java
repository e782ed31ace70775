/*
 * Registers two armor enchantments under the bkoverhaul namespace through one deferred register;
 * both are StatEnchantment instances and differ only in rarity.
 */
package com.bk.overhaul.registry;

import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class BKEnchantments {
    private BKEnchantments() {}

    public static final DeferredRegister<Enchantment> ENCHANTMENTS =
            DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "bkoverhaul");

    /**
     * Each supplier runs when the register fires, so the enchantment is built at registration
     * rather than at class load.
     */
    public static final RegistryObject<Enchantment> KEEN = ENCHANTMENTS.register("keen",
            () -> new StatEnchantment(Enchantment.Rarity.RARE));

    public static final RegistryObject<Enchantment> VICIOUS = ENCHANTMENTS.register("vicious",
            () -> new StatEnchantment(Enchantment.Rarity.VERY_RARE));
}
