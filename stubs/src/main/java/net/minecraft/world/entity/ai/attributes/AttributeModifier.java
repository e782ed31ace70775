// Stand-in for Minecraft 1.20.1: a modifier on an attribute, by id.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public record AttributeModifier(UUID id, String name, double amount, Operation operation) {
    public enum Operation { ADDITION }

    public double m_22218_() {
        return amount;
    }

    public Operation m_22217_() {
        return operation;
    }
}
