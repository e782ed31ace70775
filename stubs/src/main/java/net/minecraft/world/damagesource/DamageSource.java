// Stand-in for Minecraft 1.20.1: a damage type with the entity that caused it.
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type;
    private final Entity attacker;

    public DamageSource(DamageType type, Entity attacker) {
        this.type = type;
        this.attacker = attacker;
    }

    public Entity m_7639_() {
        return attacker;
    }

    public boolean m_269533_(TagKey<DamageType> tag) {
        return tag.contains(type.id());
    }
}
