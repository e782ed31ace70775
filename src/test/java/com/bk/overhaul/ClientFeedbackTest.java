/*
 * Tests the client side of stealth by feeding state through ClientStealth.accept or a sync packet
 * and then reading rendered frames and printed host output. Pixel checks look at a 427x240 frame
 * at the bar position given by BAR_X and BAR_Y. Sound, vignette and render checks match the lines
 * the host prints during a tick or frame, captured with Host.out. Config switches changed here are
 * baked again from the file by Host.reset before the next test.
 */
package com.bk.overhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bk.overhaul.client.ClientStealth;
import com.bk.overhaul.config.BKConfig;
import com.bk.overhaul.net.BKNetwork;
import com.bk.overhaul.net.StealthSyncPacket;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** HUD meter, heartbeat, look vignette and see-through render, on the client. */
class ClientFeedbackTest {
    /**
     * The 92-pixel bar is centred on the 427-wide frame: (427 - 92) / 2 = 167 in integer maths.
     */
    private static final int BAR_X = (427 - 92) / 2;
    /**
     * The top of the bar sits 60 pixels above the bottom of the 240-high frame, at y = 180.
     */
    private static final int BAR_Y = 240 - 60;
    /**
     * Expected colour wherever nothing of the HUD is drawn, which hudBlank compares against.
     */
    private static final int WORLD = 0xFF4A5D6E;
    /**
     * Expected colour of the row just above the bar wherever no tick mark is drawn.
     */
    private static final int FRAME = 0xFF1A1A1A;

    private Minecraft mc;
    private ServerPlayer alex;

    @BeforeEach
    void reset() {
        Host.reset();
        mc = Minecraft.m_91087_();
        alex = Host.SERVER.join("Alex");
    }

    @Test
    void hudShowsTheMeterTicksAndTier() {
        BKNetwork.toPlayer(alex, new StealthSyncPacket(63F, 2, false, 0F));
        BufferedImage frame = mc.renderFrame();
        // The fill width is proportional to meter over 90: 92 * 63 / 90 = 5796 / 90 = 64 in
        // integer maths, so column 63 is filled and column 64 is not.
        int fillWidth = 92 * 63 / 90;
        assertEquals(0xFF7FA8C9, frame.getRGB(BAR_X + fillWidth - 1, BAR_Y + 1));
        assertNotEquals(0xFF7FA8C9, frame.getRGB(BAR_X + fillWidth, BAR_Y + 1));
        // Counts the columns on the row above the bar that differ from FRAME, and four tick marks
        // are expected.
        int ticks = 0;
        for (int x = BAR_X; x < BAR_X + 92; x++) {
            ticks += frame.getRGB(x, BAR_Y - 1) != FRAME ? 1 : 0;
        }
        assertEquals(4, ticks);
        assertTrue(labelShows(frame, "Tier 2", 0xFF7FA8C9));
    }

    @Test
    void hudTurnsRedWhenWatchedFlagsExposureAndHidesWhenEmptyOrOff() {
        // A watched player gets a red label. A meter of 20 at tier 0 shows EXPOSED in grey.
        ClientStealth.accept(50F, 1, true, 0.5F);
        assertTrue(labelShows(mc.renderFrame(), "Tier 1", 0xFFD8493B));
        ClientStealth.accept(20F, 0, false, 0F);
        assertTrue(labelShows(mc.renderFrame(), "EXPOSED", 0xFF6C7480));

        // The HUD must vanish in three cases: with f_92062_ set, with hudEnabled off, and with a
        // meter of 0.
        mc.f_91066_.f_92062_ = true;
        assertTrue(hudBlank());
        mc.f_91066_.f_92062_ = false;
        BKConfig.hudEnabled = false;
        assertTrue(hudBlank());
        BKConfig.hudEnabled = true;
        ClientStealth.accept(0F, 0, false, 0F);
        assertTrue(hudBlank());
    }

    @Test
    void heartbeatTempoFollowsTierAndGaze() {
        // Tier 1 beats every 23 ticks when unwatched and every 15 ticks when watched, with
        // different volume and pitch. Tier 0 and a disabled heartbeat give no beats in the 60
        // ticks.
        assertEquals(List.of(0, 23, 46), beats(1, false, "volume 0.30, pitch 0.85"));
        assertEquals(List.of(0, 15, 30, 45), beats(1, true, "volume 0.50, pitch 1.20"));
        assertEquals(List.of(), beats(0, false, ""));
        BKConfig.heartbeatEnabled = false;
        assertEquals(List.of(), beats(1, false, ""));
    }

    @Test
    void vignetteEasesTowardTheGazeExposureWhileSneakingOrFalling() {
        // The vignette needs the player sneaking or the meter falling. Here the player sneaks, so
        // only lookVignette and the gaze matter.
        mc.f_91074_.setShiftKeyDown(true);
        ClientStealth.accept(50F, 1, true, 0.4F);
        BKConfig.lookVignette = false;
        assertEquals(0F, vignette(40));
        BKConfig.lookVignette = true;
        float shown = vignette(1);
        assertTrue(shown > 0F && shown < 0.1F, "eases in");
        shown = vignette(40);
        // After 40 frames it settles at 0.25 + 0.75 * exposure = 0.25 + 0.3 = 0.55.
        assertEquals(0.25F + 0.75F * 0.4F, shown, 0.01F);
        ClientStealth.accept(50F, 1, false, 0.4F);
        // Once unwatched it shrinks by a factor of 0.88 per frame and reaches 0 within 40 frames.
        assertEquals(shown * 0.88F, vignette(1), 0.01F);
        assertEquals(0F, vignette(40));

        // Standing, the meter change between updates decides it: going from 40 to 50 shows
        // nothing, and going from 50 to 45 shows the vignette.
        mc.f_91074_.setShiftKeyDown(false);
        ClientStealth.accept(40F, 1, false, 0.4F);
        vignette(1);
        ClientStealth.accept(50F, 1, true, 0.4F);
        assertEquals(0F, vignette(1), "standing, meter not falling");
        ClientStealth.accept(45F, 1, true, 0.4F);
        assertTrue(vignette(1) > 0F, "standing, meter falling");
    }

    @Test
    void stealthedPlayerRendersTranslucentWithoutGear() {
        // At tier 4 with meter 90 the player is drawn translucent at alpha 0.10 with no armour or
        // held-item layers. Each switch turned off brings part of that back.
        ClientStealth.accept(90F, 4, false, 0F);
        assertEquals("model item_entity_translucent_cull alpha 0.10", render());
        BKConfig.hideHeldItems = false;
        assertEquals("model item_entity_translucent_cull alpha 0.10, layer held_items", render());
        BKConfig.renderTransparency = false;
        assertTrue(render().startsWith("model entity_cutout_no_cull alpha 1.00"));
        ClientStealth.accept(30F, 0, false, 0F);
        // Out of stealth the normal opaque model returns with both layers.
        assertEquals("model entity_cutout_no_cull alpha 1.00, layer armor, layer held_items", render());
    }

    @Test
    void alphaFadesAlongTheLadderAndSparesInvisiblePlayers() {
        // Alpha falls linearly from 0.7 at meter 45 to 0.1 at meter 90, so 67.5 lands halfway at
        // 0.4.
        float[][] meterToAlpha = {{45F, 0.7F}, {67.5F, 0.4F}, {90F, 0.1F}};
        for (float[] row : meterToAlpha) {
            ClientStealth.accept(row[0], 1, false, 0F);
            assertEquals(row[1], ClientStealth.alpha(ClientStealth.local()), 1e-5, "meter " + row[0]);
        }
        // Tier 0 gives full alpha whatever the meter.
        ClientStealth.accept(90F, 0, false, 0F);
        assertEquals(1F, ClientStealth.alpha(ClientStealth.local()));
        ClientStealth.accept(90F, 4, false, 0F);
        // An invisible stealthed player is drawn at 0.15 instead of 0.10.
        mc.f_91074_.setInvisible(true);
        assertTrue(render().startsWith("model item_entity_translucent_cull alpha 0.15"));
    }

    /** Whether every pixel of the text, drawn as the HUD draws its label, is in the frame. */
    private boolean labelShows(BufferedImage frame, String text, int colour) {
        BufferedImage expected = new BufferedImage(427, 240, BufferedImage.TYPE_INT_ARGB);
        Component label = Component.m_237113_(text);
        // The label is centred over the 92-pixel bar using the font's width for it, 11 pixels
        // above the bar, with a shadow.
        int x = BAR_X + (92 - mc.f_91062_.m_92852_(label)) / 2;
        new GuiGraphics(expected).m_280614_(mc.f_91062_, label, x, BAR_Y - 11, colour, true);
        for (int y = BAR_Y - 11; y < BAR_Y - 1; y++) {
            for (x = BAR_X; x < BAR_X + 92; x++) {
                // Pixels that are 0 in the reference image were not drawn by the label, so the
                // frame may hold anything there.
                if (expected.getRGB(x, y) != 0 && expected.getRGB(x, y) != frame.getRGB(x, y)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Whether a new frame shows only the world where the bar and its label go. */
    private boolean hudBlank() {
        BufferedImage frame = mc.renderFrame();
        // Scans the label rows down to 4 below the bar's top, one column wider than the bar on
        // each side.
        for (int y = BAR_Y - 11; y <= BAR_Y + 4; y++) {
            for (int x = BAR_X - 1; x <= BAR_X + 92; x++) {
                if (frame.getRGB(x, y) != WORLD) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The client ticks (of 60, from a tick out of stealth) on which the heartbeat sounded, as given. */
    private List<Integer> beats(int tier, boolean watched, String sound) {
        // One tick at tier 0 takes the client out of stealth, so the 60 counted ticks start at the
        // switch into the given tier. Ticks are numbered from 0.
        ClientStealth.accept(50F, 0, false, 0F);
        mc.tick();
        ClientStealth.accept(50F, tier, watched, 0.5F);
        List<Integer> at = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            String out = Host.out(mc::tick);
            if (out.contains("[client] sound minecraft:entity.warden.heartbeat at Alex")) {
                // Each beat's line must contain the given volume and pitch text. The empty string
                // matches any line and is used where no beat is expected.
                assertTrue(out.contains(sound), out);
                at.add(i);
            }
        }
        return at;
    }

    /** The vignette's alpha in the last of the given number of frames. */
    private float vignette(int frames) {
        String alpha = null;
        for (int i = 0; i < frames; i++) {
            alpha = printedInFrame("look_vignette.png 427x240 alpha (\\S+)");
        }
        // A frame that prints no vignette line counts as alpha 0, and so does asking for zero
        // frames.
        return alpha == null ? 0F : Float.parseFloat(alpha);
    }

    private String render() {
        return printedInFrame("\\[frame\\] render Alex: (.*)");
    }

    private String printedInFrame(String regex) {
        // Renders one frame, captures what the host printed, and returns the first group of the
        // first match, or null when nothing matched.
        Matcher m = Pattern.compile(regex).matcher(Host.out(mc::renderFrame));
        return m.find() ? m.group(1) : null;
    }
}
