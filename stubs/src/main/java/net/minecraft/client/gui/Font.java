// Stand-in for Minecraft 1.20.1: the text font, an 8px AWT font.
package net.minecraft.client.gui;

import java.awt.image.BufferedImage;

import net.minecraft.network.chat.Component;

public class Font {
    final java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    private final java.awt.FontMetrics metrics =
            new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(awt);

    public int m_92852_(Component text) {
        // AWT metrics width, not the game's glyph widths.
        return metrics.stringWidth(text.getString());
    }
}
