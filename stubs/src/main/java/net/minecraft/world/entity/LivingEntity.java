// Stand-in for Minecraft 1.20.1: a living entity with attributes, armour slots, health and a brain.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LivingEntity extends Entity {
    private Map<Attribute, AttributeInstance> attributes;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Brain<LivingEntity> brain = new Brain<>();
    private float health = 20.0F;
    private LivingEntity lastHurtByMob;

    public AttributeInstance m_21051_(Attribute attribute) {
        if (attributes == null) {
            attributes = new LinkedHashMap<>();
            type.attributes.forEach(a -> attributes.put(a, new AttributeInstance(a)));
        }
        return attributes.get(attribute);
    }

    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public boolean m_142582_(Entity other) {
        // Minecraft returns false for an entity in another level and otherwise clips a ray between
        // the two eyes against blocks.
        return true; // the stand-in world has no blocks
    }

    public Brain<LivingEntity> m_6274_() {
        return brain;
    }

    public void m_6703_(LivingEntity attacker) {
        lastHurtByMob = attacker;
    }

    public double m_20968_(Entity looker) {
        // Always 1.0 here, whereas Minecraft lowers it for sneaking, invisibility and a worn head
        // that matches the looker.
        return 1.0;
    }

    public float getHealth() {
        return health;
    }

    /** Wears the stack; ARMOR follows the worn pieces, and LivingEquipmentChangeEvent is posted. */
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        AttributeInstance armor = m_21051_(Attributes.f_22284_);
        m_6844_(slot).m_41638_(slot).get(Attributes.f_22284_).forEach(m -> armor.m_22120_(m.id()));
        stack.m_41638_(slot).get(Attributes.f_22284_).forEach(armor::m_22118_);
        equipment.put(slot, stack);
        MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this));
    }

    /** Posts LivingAttackEvent (a cancel stops the hit) and LivingHurtEvent, then takes the final amount. */
    public boolean hurt(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source))) {
            return false;
        }
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return false;
        }
        // The full event amount comes off health, and armour reduction, the hurt cooldown,
        // LivingDamageEvent and death from Minecraft's path are absent.
        health -= event.getAmount();
        if (source.m_7639_() instanceof LivingEntity attacker) {
            m_6703_(attacker);
        }
        System.out.printf("%s took %.2f damage (health %.2f)%n", name, event.getAmount(), health);
        return true;
    }

    /** A melee hit on the target for the given damage. */
    public void attack(LivingEntity target, float damage, boolean jumping) {
        target.hurt(new DamageSource(DamageType.MOB_ATTACK, this), damage);
    }

}
