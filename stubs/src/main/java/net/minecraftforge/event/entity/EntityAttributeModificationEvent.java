// Stand-in for Forge 47: mods add attributes to the living entity types.
package net.minecraftforge.event.entity;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeModificationEvent extends Event {
    /**
     * Records no base value, unlike Forge, which adds the attribute with its default value.
     */
    public void add(EntityType<? extends LivingEntity> type, Attribute attribute) {
        if (!type.attributes.contains(attribute)) {
            type.attributes.add(attribute);
        }
    }

    public List<EntityType<? extends LivingEntity>> getTypes() {
        return EntityType.LIVING;
    }
}
