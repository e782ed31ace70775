// Stand-in for Minecraft 1.20.1: the client: its own player, options, window, font, ticks and frames.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.image.BufferedImage;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final Level level = new Level(true);
    public boolean paused;
    /**
     * Fixed at 427x240, unlike the game's window, which the player can resize.
     */
    private final Window window = new Window(427, 240);
    private final LivingEntityRenderer<Player, EntityModel<Player>> playerRenderer =
            new LivingEntityRenderer<>(new EntityModel<>());

    public Minecraft() {
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public Window m_91268_() {
        return window;
    }

    public boolean m_91104_() {
        return paused;
    }

    /** The client joins as this server player (a new LocalPlayer with its id), or leaves when null. */
    public void connect(ServerPlayer player) {
        level.entities.remove(f_91074_);
        f_91074_ = player == null ? null : new LocalPlayer(player.m_36316_(), level);
        if (f_91074_ != null) {
            level.entities.add(f_91074_);
        }
    }

    public boolean connectedTo(ServerPlayer player) {
        return f_91074_ != null && f_91074_.m_20148_().equals(player.m_20148_());
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        // Only the two events post; the game's client tick also advances input, screens and the
        // world between them.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** One frame: the players through the renderer (printed), then the HUD around the hotbar into an image. */
    public BufferedImage renderFrame() {
        BufferedImage image = new BufferedImage(window.m_85445_(), window.m_85446_(), BufferedImage.TYPE_INT_ARGB);
        GuiGraphics g = new GuiGraphics(image);
        g.m_280509_(0, 0, image.getWidth(), image.getHeight(), 0xFF4A5D6E); // the world, plain
        for (Player player : level.entities.stream().filter(Player.class::isInstance).map(Player.class::cast).toList()) {
            MultiBufferSource buffers = new MultiBufferSource();
            // One shared renderer is used with fixed yaw, partial tick and light; the game picks a
            // renderer per entity and computes these each frame.
            playerRenderer.m_7392_(player, 0.0F, 1.0F, new PoseStack(), buffers, 0xF000F0);
            System.out.println("[frame] render " + player.name + ": " + String.join(", ", buffers.drawn));
        }
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES));
        if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(VanillaGuiOverlay.HOTBAR, g))) {
            if (!f_91066_.f_92062_) {
                int x = image.getWidth() / 2 - 91;
                g.m_280509_(x, image.getHeight() - 22, x + 182, image.getHeight(), 0xFF2B2B2B);
            }
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(VanillaGuiOverlay.HOTBAR, g));
        }
        return image;
    }
}
