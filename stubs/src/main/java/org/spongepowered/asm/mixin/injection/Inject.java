// Stand-in for Mixin 0.8: calls the handler at the head of the target method.
package org.spongepowered.asm.mixin.injection;

public @interface Inject {
    String[] method();

    At[] at();

    boolean cancellable() default false;
}
