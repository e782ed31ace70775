/*
 * Makes LivingEntityRenderer draw entities see-through, using one injection and two redirects into
 * its render pass. While StealthRender.active() is true, getRenderType returns a translucent type
 * and the model's alpha becomes StealthRender.currentAlpha. Both hooks read only that static
 * state, so they apply to whatever entity is drawn while it is set. The layer redirect works apart
 * from that state: it drops layers of any player whose own stealth flag is on, as the config
 * chooses.
 */
package com.bk.overhaul.mixin;

import com.bk.overhaul.api.BKStealth;
import com.bk.overhaul.client.StealthRender;
import com.bk.overhaul.config.BKConfig;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * See-through render hook, between {@link StealthRender}'s Pre/Post bracket: while
 * {@link StealthRender#active()} the model draws translucent with
 * {@link StealthRender#currentAlpha}; a stealthed player's held items and worn gear
 * are skipped per {@code hideHeldItems} / {@code hideWornGear}.
 */
@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererMixin {
    /**
     * The cast of this to a raw LivingEntityRenderer, needed to call m_5478_ with any
     * LivingEntity, is what raises the raw and unchecked warnings.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    @Inject(method = "getRenderType", at = @At("HEAD"), cancellable = true)
    private void bk$translucentType(LivingEntity entity, boolean visible, boolean translucent, boolean glowing,
                                    CallbackInfoReturnable<RenderType> cir) {
        if (StealthRender.active()) {
            // Setting the return value cancels the vanilla method, so the type is m_110467_ of the
            // entity's texture whatever visible, translucent and glowing say; the cast goes
            // through Object because the mixin class only becomes the target at run time.
            cir.setReturnValue(RenderType.m_110467_(((LivingEntityRenderer) (Object) this).m_5478_(entity)));
        }
    }

    @Redirect(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/model/EntityModel;renderToBuffer(Lcom/mojang/blaze3d/vertex/PoseStack;Lcom/mojang/blaze3d/vertex/VertexConsumer;IIFFFF)V"))
    private void bk$modelAlpha(EntityModel<?> model, PoseStack pose, VertexConsumer buffer, int light, int overlay,
                               float red, float green, float blue, float alpha) {
        // The redirect must make the call itself or the model is not drawn at all; light, overlay
        // and colour pass through unchanged and only alpha is replaced while active.
        model.m_7695_(pose, buffer, light, overlay, red, green, blue,
                StealthRender.active() ? StealthRender.currentAlpha : alpha);
    }

    @Redirect(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/entity/layers/RenderLayer;render(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/minecraft/world/entity/Entity;FFFFFF)V"))
    private void bk$stealthLayers(RenderLayer<Entity, ?> layer, PoseStack pose, MultiBufferSource buffers, int light,
                                  Entity entity, float limbSwing, float limbSwingAmount, float partialTick,
                                  float ageInTicks, float netHeadYaw, float headPitch) {
        // ItemInHandLayer follows hideHeldItems and every other layer follows hideWornGear;
        // non-players and players who are not stealthed keep all layers. The cast requires every
        // Player to implement BKStealth.
        if (entity instanceof Player player && ((BKStealth) player).bk$stealthed()
                && (layer instanceof ItemInHandLayer ? BKConfig.hideHeldItems : BKConfig.hideWornGear)) {
            return;
        }
        layer.m_6494_(pose, buffers, light, entity, limbSwing, limbSwingAmount, partialTick, ageInTicks,
                netHeadYaw, headPitch);
    }
}
