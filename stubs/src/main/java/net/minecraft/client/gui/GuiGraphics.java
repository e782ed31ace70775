// Stand-in for Minecraft 1.20.1: GUI drawing, painted into a java.awt image.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final Graphics2D g;

    public GuiGraphics(BufferedImage image) {
        this.g = image.createGraphics();
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Draws the text with its top left at x, y (with a dark copy one pixel down-right as shadow). */
    public int m_280614_(Font font, Component text, int x, int y, int argb, boolean shadow) {
        String s = text.getString();
        g.setFont(font.awt);
        int baseline = y + g.getFontMetrics().getAscent();
        if (shadow) {
            g.setColor(new Color((argb & 0xFCFCFC) >> 2 | argb & 0xFF000000, true));
            g.drawString(s, x + 1, baseline + 1);
        }
        g.setColor(new Color(argb, true));
        g.drawString(s, x, baseline);
        return x + font.m_92852_(text);
    }

    /** Draws the u, v, uWidth x vHeight region of the texture into the rectangle, tinted by the shader colour. */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int textureWidth, int textureHeight) {
        BufferedImage source;
        // The texture is read from the classpath on every call, where the game binds a texture its
        // texture manager loaded once; a missing file makes ImageIO.read fail here.
        try (InputStream in = GuiGraphics.class.getResourceAsStream(
                "/assets/" + texture.namespace() + "/" + texture.path())) {
            source = ImageIO.read(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        int sx = (int) (u * source.getWidth() / textureWidth);
        int sy = (int) (v * source.getHeight() / textureHeight);
        int sw = uWidth * source.getWidth() / textureWidth;
        int sh = vHeight * source.getHeight() / textureHeight;
        float[] tint = RenderSystem.getShaderColor();
        BufferedImage tinted = new BufferedImage(sw, sh, BufferedImage.TYPE_INT_ARGB);
        for (int py = 0; py < sh; py++) {
            for (int px = 0; px < sw; px++) {
                Color c = new Color(source.getRGB(sx + px, sy + py), true);
                // Tinting is done pixel by pixel on the CPU; the game leaves this multiply to its
                // shader.
                tinted.setRGB(px, py, new Color(c.getRed() * tint[0] / 255, c.getGreen() * tint[1] / 255,
                        c.getBlue() * tint[2] / 255, c.getAlpha() * tint[3] / 255).getRGB());
            }
        }
        g.setComposite(RenderSystem.blending() ? AlphaComposite.SrcOver : AlphaComposite.Src);
        g.drawImage(tinted, x, y, width, height, null);
        g.setComposite(AlphaComposite.SrcOver);
        System.out.printf("[frame] blit %s %dx%d alpha %.2f%n", texture, width, height, tint[3]);
    }
}
