// Stand-in for Minecraft 1.20.1: an entity model; drawing it records the render type and colour alpha.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.entity.Entity;

public class EntityModel<T extends Entity> {
    public void m_7695_(PoseStack pose, VertexConsumer buffer, int light, int overlay, float red, float green,
                        float blue, float alpha) {
        buffer.drawn().add(String.format("model %s alpha %.2f", buffer.type().name(), alpha));
    }
}
