// Stand-in for Mixin 0.8: replaces a call inside the target method with the handler.
package org.spongepowered.asm.mixin.injection;

public @interface Redirect {
    String[] method();

    At at();
}
