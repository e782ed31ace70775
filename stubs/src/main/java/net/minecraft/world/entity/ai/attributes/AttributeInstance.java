// Stand-in for Minecraft 1.20.1: one entity's value of an attribute: base plus its modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
    }

    /** Base plus every ADDITION modifier, clamped by the attribute. */
    public double m_22135_() {
        double value = m_22115_();
        for (AttributeModifier m : modifiers.values()) {
            value += m.m_22218_();
        }
        return attribute.sanitizeValue(value);
    }

    public double m_22115_() {
        return attribute.getDefaultValue();
    }

    public AttributeModifier m_22111_(UUID id) {
        return modifiers.get(id);
    }

    public void m_22120_(UUID id) {
        modifiers.remove(id);
    }

    public void m_22118_(AttributeModifier modifier) {
        modifiers.put(modifier.id(), modifier);
    }
}
