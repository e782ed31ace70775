package com.bk.overhaul.combat;

import net.minecraft.world.entity.LivingEntity;

/**
 * "This attacker crit this tick" signal: the game tick of the entity's last
 * crit is stored in its persistent data under {@link #KEY}.
 */
public final class CritSignal {
    private CritSignal() {}
    public static final String KEY = "bkoverhaul:crit_tick";

    public static void mark(LivingEntity attacker) {
        // Storing the tick rather than a flag makes the signal lapse on its own once game time
        // moves on, so nothing has to clear it.
        attacker.getPersistentData().m_128356_(KEY, attacker.m_9236_().m_46467_());
    }

    /** True if this attacker critted on the current tick. */
    public static boolean critThisTick(LivingEntity attacker) {
        return attacker.getPersistentData().m_128454_(KEY) == attacker.m_9236_().m_46467_();
    }
}
