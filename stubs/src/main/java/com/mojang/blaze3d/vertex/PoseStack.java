// Stand-in for Minecraft 1.20.1: the render transform stack (the stand-in renderer keeps none).
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
