/*
 * Tests the state woven into entities and the concealment hook m_20968_. A fresh zombie's
 * piece-armour cache starts at -1, and each stealth field on a player reads back what was set.
 */
package com.bk.overhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bk.overhaul.api.BKArmorCache;
import com.bk.overhaul.api.BKStealth;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The woven duck interfaces (piece-armour cache slot, stealth state) and the concealment hook. */
class MixinTest {
    @BeforeEach
    void reset() {
        Host.reset();
    }

    @Test
    void wovenStateStartsUnsetAndHoldsValues() {
        Zombie zombie = EntityType.ZOMBIE.create(Host.SERVER.level);
        assertEquals(-1.0F, ((BKArmorCache) zombie).bk$pieceArmor());
        BKStealth state = (BKStealth) Host.SERVER.join("Alex");
        state.bk$setMeter(50F);
        state.bk$setTier(2);
        state.bk$setLookedAt(true);
        state.bk$setExposure(0.4F);
        assertEquals(50F, state.bk$meter());
        assertEquals(2, state.bk$tier());
        assertEquals(true, state.bk$lookedAt());
        assertEquals(0.4F, state.bk$exposure());
    }

    @Test
    void stealthedPlayerIsInvisibleToBlindedLookers() {
        ServerPlayer alex = Host.SERVER.join("Alex");
        Zombie zombie = Host.spawn(EntityType.ZOMBIE, 3, 0);
        var spider = Host.spawn(EntityType.SPIDER, 3, 3);
        // Out of stealth the zombie gets 1. At tier 1, the zombie and a null looker get 0 while
        // the spider keeps 1.
        assertEquals(1.0, alex.m_20968_(zombie));
        ((BKStealth) alex).bk$setTier(1);
        assertEquals(0.0, alex.m_20968_(zombie));
        assertEquals(0.0, alex.m_20968_(null));
        assertEquals(1.0, alex.m_20968_(spider));
    }
}
