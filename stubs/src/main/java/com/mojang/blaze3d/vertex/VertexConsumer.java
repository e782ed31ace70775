// Stand-in for Minecraft 1.20.1: a buffer of one render type; the stand-in records what is drawn into it.
package com.mojang.blaze3d.vertex;

import java.util.List;

import net.minecraft.client.renderer.RenderType;

public record VertexConsumer(RenderType type, List<String> drawn) {
}
