// Stand-in for Minecraft 1.20.1: renders a living entity: Pre event, render type, model, layers, Post event.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

public class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
    protected final M model;
    /**
     * A fixed pair of layers; the real renderer starts empty and subclasses add theirs.
     */
    protected final List<RenderLayer<T, M>> layers = List.of(new RenderLayer<>("armor"), new ItemInHandLayer<>());

    public LivingEntityRenderer(M model) {
        this.model = model;
    }

    public void m_7392_(T entity, float yaw, float partialTicks, PoseStack pose, MultiBufferSource buffers,
                        int light) {
        if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<T, M>(entity))) {
            return;
        }
        boolean translucent = entity.m_20145_(); // invisible, yet shown to this viewer
        RenderType type = m_7225_(entity, !translucent, translucent, false);
        if (type != null) {
            model.m_7695_(pose, buffers.getBuffer(type), light, 0, 1.0F, 1.0F, 1.0F, translucent ? 0.15F : 1.0F);
        }
        for (RenderLayer<T, M> layer : layers) {
            // Angles and limb motion are zero here; the game computes them.
            layer.m_6494_(pose, buffers, light, entity, 0.0F, 0.0F, partialTicks, 0.0F, 0.0F, 0.0F);
        }
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<T, M>(entity));
    }

    protected RenderType m_7225_(T entity, boolean visible, boolean translucent, boolean glowing) {
        ResourceLocation texture = m_5478_(entity);
        return translucent ? RenderType.m_110467_(texture) : visible ? RenderType.entityCutoutNoCull(texture) : null;
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        // One fixed texture; real renderers give each entity its own.
        return new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");
    }
}
