// Stand-in for Mixin 0.8: lets an injected handler return early with a value.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> {
    private boolean cancelled;
    private R value;

    public void setReturnValue(R value) {
        this.value = value;
        this.cancelled = true;
    }

    public R getReturnValue() {
        return value;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
