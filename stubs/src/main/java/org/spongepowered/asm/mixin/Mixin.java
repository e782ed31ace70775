// Stand-in for Mixin 0.8: marks a class whose members the weaver merges into its targets.
package org.spongepowered.asm.mixin;

public @interface Mixin {
    Class<?>[] value();
}
