package com.bk.overhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bk.overhaul.api.BKArmorCache;
import com.bk.overhaul.api.BKStealth;
import com.bk.overhaul.combat.CritResolver;
import com.bk.overhaul.combat.CritSignal;
import com.bk.overhaul.combat.EquipmentStats;
import com.bk.overhaul.config.BKConfig;
import com.bk.overhaul.event.BKCriticalHitEvent;
import com.bk.overhaul.registry.BKAttributes;
import com.bk.overhaul.registry.BKEnchantments;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import remnantcurios.RemnantCuriosStandIn;

/** Combat penalties, crits, vulnerability, attributes, Keen/Vicious, piece armour and Remnant bonuses. */
class CombatTest {
    private static BKCriticalHitEvent lastCrit;

    static {
        // The listener is registered in a static block so it is added once per JVM rather than
        // once per test. lastCrit holds whatever event fired last, from any test.
        MinecraftForge.EVENT_BUS.addListener((BKCriticalHitEvent event) -> lastCrit = event);
    }

    private ServerPlayer alex;
    private Zombie zombie;

    @BeforeEach
    void reset() {
        Host.reset();
        Host.ticks(1); // a crit or jump mark left by another test is from another tick
        alex = Host.SERVER.join("Alex");
        zombie = Host.spawn(EntityType.ZOMBIE, 1, 0);
    }

    /** The damage the target took from the attacker's hit for 4. */
    private static float hit(LivingEntity attacker, LivingEntity target, boolean jump) {
        float health = target.getHealth();
        attacker.attack(target, 4, jump);
        return health - target.getHealth();
    }

    private double value(RegistryObject<Attribute> attribute) {
        return alex.m_21051_(attribute.get()).m_22135_();
    }

    @Test
    void stealthHitAlwaysCritsAndJumpCritPaysItsShare() {
        ((BKStealth) alex).bk$setTier(2);
        // A tier 2 hit crits with no roll involved: 4 * 1.8 = 7.2, and the event names the target
        // and marks it as from stealth.
        assertEquals(4 * 1.8F, hit(alex, zombie, false), 1e-4);
        assertSame(zombie, lastCrit.getTarget());
        assertTrue(lastCrit.isFromStealth());
        assertTrue(CritSignal.critThisTick(alex));

        ((BKStealth) alex).bk$setTier(0);
        BKConfig.baseCritChance = 0;
        // With the crit chance at 0 and out of stealth, a jump hit pays a share of the 0.3 crit
        // damage: 4 * (1 + 0.3 * 0.3) = 4.36.
        assertEquals(4 * (1 + 0.3F * 0.3F), hit(alex, zombie, true), 1e-4);
    }

    @Test
    void jumpAndCritTakeTheLargerAndStaleJumpsLapse() {
        BKConfig.baseCritChance = 0;
        // A jump marked one tick before the hit has lapsed, so the plain hit deals 4.
        CritResolver.markJump(alex);
        Host.ticks(1);
        assertEquals(4F, hit(alex, zombie, false), 1e-4);
        ((BKStealth) alex).bk$setTier(2);
        // Stealth and jump crits do not stack, and the larger wins. Even with jumpCritShare at 1
        // the jump gives 4 * 1.3 = 5.2, so 7.2 stands.
        assertEquals(4 * 1.8F, hit(alex, zombie, true), 1e-4);
        BKConfig.jumpCritShare = 1;
        assertEquals(4 * 1.8F, hit(alex, zombie, true), 1e-4);
    }

    @Test
    void sourcesWithoutAttackerBypassingArmourOrTaggedNeverCrit() throws Exception {
        ((BKStealth) alex).bk$setTier(2);
        // A source with no attacker is not eligible.
        assertFalse(CritResolver.eligible(new DamageSource(DamageType.MOB_ATTACK, null)));
        // A magic source from Alex deals a flat 4 (20 to 16) despite tier 2, so it does not crit.
        zombie.hurt(new DamageSource(new DamageType(new ResourceLocation("minecraft", "magic")), alex), 4);
        assertEquals(16F, zombie.getHealth());
        Path tag = Host.GAME_DIR.resolve("datapacks/combat/data/bkoverhaul/tags/damage_type/no_crit.json");
        // Tagging player_attack as no_crit through a datapack stops even a tier 2 melee crit after
        // reload. The finally block deletes the tag and reloads so later tests crit again.
        Host.write(tag, "{\"values\": [\"minecraft:player_attack\"]}");
        try {
            Host.SERVER.reload();
            assertEquals(4F, hit(alex, zombie, false));
        } finally {
            Files.delete(tag);
            Host.SERVER.reload();
        }
    }

    @Test
    void stealthedPlayerTakesMoreDamage() {
        ((BKStealth) alex).bk$setTier(1);
        // A tier 1 player takes 30% more: 4 * 1.3 = 5.2.
        assertEquals(4 * 1.3F, hit(zombie, alex, false), 1e-4);
    }

    @Test
    void hittingAndBeingHitDrainTheMeter() {
        BKStealth state = (BKStealth) alex;
        // Dealing a hit costs 20 meter and taking one costs 40: 90 - 20 = 70, then 70 - 40 = 30.
        state.bk$setMeter(90F);
        hit(alex, zombie, false);
        assertEquals(70F, state.bk$meter());
        hit(zombie, alex, false);
        assertEquals(30F, state.bk$meter());
    }

    @Test
    void mobsCarryCritAttributesOnlyWhenEnabled() {
        List<Attribute> both = List.of(BKAttributes.CRIT_CHANCE.get(), BKAttributes.CRIT_DAMAGE.get());
        // Zombies lack the crit attributes by default. With critForMobs on, replaying the
        // modification event adds them to other living types such as the cow. The finally block
        // strips them from every living type except f_20532_ so later tests see the default.
        assertNull(zombie.m_21051_(both.get(0)));
        BKConfig.critForMobs = true;
        try {
            BKAttributes.onAttributeModification(new EntityAttributeModificationEvent());
            assertNotNull(EntityType.COW.create(Host.SERVER.level).m_21051_(both.get(1)));
        } finally {
            EntityType.LIVING.stream().filter(type -> type != EntityType.f_20532_)
                    .forEach(type -> type.attributes.removeAll(both));
        }
    }

    @Test
    void keenAndViciousRaiseCritStatsWhileWorn() {
        Enchantment keen = BKEnchantments.KEEN.get();
        ItemStack chestplate = new ItemStack(EquipmentSlot.CHEST, 8);
        chestplate.enchant(keen, 3);
        ItemStack boots = new ItemStack(EquipmentSlot.FEET, 6);
        boots.enchant(BKEnchantments.VICIOUS.get(), 2);
        alex.setItemSlot(EquipmentSlot.CHEST, chestplate);
        alex.setItemSlot(EquipmentSlot.FEET, boots);
        // Keen adds 0.00625 crit chance per level over the base 0.05 (3 levels: 0.06875). Vicious
        // adds 0.0125 crit damage per level over 0.3 (2 levels: 0.325). Taking the chestplate off
        // removes its bonus.
        assertEquals(0.05 + 3 * 0.00625, value(BKAttributes.CRIT_CHANCE), 1e-6);
        assertEquals(0.3 + 2 * 0.0125, value(BKAttributes.CRIT_DAMAGE), 1e-6);
        alex.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        assertEquals(0.05, value(BKAttributes.CRIT_CHANCE), 1e-6);

        // Keen and Vicious exclude each other, and m_6586_ follows enchantMaxLevel.
        assertFalse(keen.isCompatibleWith(BKEnchantments.VICIOUS.get()));
        BKConfig.enchantMaxLevel = 7;
        assertEquals(7, keen.m_6586_());
    }

    @Test
    void pieceArmorIsCachedUntilEquipmentChanges() {
        alex.setItemSlot(EquipmentSlot.CHEST, new ItemStack(EquipmentSlot.CHEST, 8));
        alex.setItemSlot(EquipmentSlot.FEET, new ItemStack(EquipmentSlot.FEET, 6));
        // Piece armour sums the equipped pieces: 8 + 6 = 14. A value written into the cache is
        // returned as it is until an equipment change recomputes it, here to 8.
        assertEquals(14F, EquipmentStats.pieceArmor(alex));
        ((BKArmorCache) alex).bk$setPieceArmor(99F);
        assertEquals(99F, EquipmentStats.pieceArmor(alex));
        alex.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
        assertEquals(8F, EquipmentStats.pieceArmor(alex));
    }

    @Test
    void remnantCritBonusesAddToEveryHit() {
        BKConfig.baseCritChance = 0;
        UUID id = UUID.randomUUID();
        var add = AttributeModifier.Operation.ADDITION;
        // A Remnant crit chance of +1 over a base of 0 makes every hit crit, and +0.5 crit damage
        // over the base 0.3 gives 4 * 1.8 = 7.2. Reusing one id is fine because the modifiers sit
        // on different attributes.
        alex.m_21051_(RemnantCuriosStandIn.CRIT_CHANCE.get()).m_22118_(new AttributeModifier(id, "test", 1, add));
        alex.m_21051_(RemnantCuriosStandIn.CRIT_DAMAGE.get()).m_22118_(new AttributeModifier(id, "test", 0.5, add));
        assertEquals(4 * 1.8F, hit(alex, zombie, false), 1e-4);
    }
}
