// Stand-in for Mixin 0.8: a member added to the target as it is.
package org.spongepowered.asm.mixin;

public @interface Unique {
}
