// Stand-in for Mixin 0.8: where an injection goes ("HEAD", or "INVOKE" of target).
package org.spongepowered.asm.mixin.injection;

public @interface At {
    String value();

    String target() default "";
}
