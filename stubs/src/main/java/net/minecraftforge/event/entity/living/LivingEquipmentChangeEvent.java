// Stand-in for Forge 47: an entity's equipment changed.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingEquipmentChangeEvent extends LivingEvent {
    /**
     * Carries no slot or items, unlike Forge's getSlot, getFrom and getTo.
     */
    public LivingEquipmentChangeEvent(LivingEntity entity) {
        super(entity);
    }
}
