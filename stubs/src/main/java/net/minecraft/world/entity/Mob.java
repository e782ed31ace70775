// Stand-in for Minecraft 1.20.1: a mob with a target; changing it posts LivingChangeTargetEvent.
package net.minecraft.world.entity;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public class Mob extends LivingEntity {
    private LivingEntity target;

    public LivingEntity m_5448_() {
        return target;
    }

    /** Takes the new target unless a listener cancels the change. */
    public void m_6710_(LivingEntity newTarget) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, newTarget);
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            target = event.getNewTarget();
        }
    }
}
