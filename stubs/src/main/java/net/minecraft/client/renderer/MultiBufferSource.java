// Stand-in for Minecraft 1.20.1: hands out buffers per render type; records what a frame drew.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

public class MultiBufferSource {
    public final List<String> drawn = new ArrayList<>();

    public VertexConsumer getBuffer(RenderType type) {
        return new VertexConsumer(type, drawn);
    }
}
