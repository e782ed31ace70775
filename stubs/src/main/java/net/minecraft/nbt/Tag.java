// Stand-in for Minecraft 1.20.1: an NBT element.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
