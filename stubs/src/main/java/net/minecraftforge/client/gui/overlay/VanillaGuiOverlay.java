// Stand-in for Forge 47: the vanilla HUD overlays the mod draws around.
package net.minecraftforge.client.gui.overlay;

public enum VanillaGuiOverlay {
    HOTBAR;

    public VanillaGuiOverlay type() {
        return this;
    }
}
