/*
 * Deferred call that stores a controller, a success flag and a coroutine continuation. On each
 * invoke it hands the flag and the continuation to the controller's
 * ensureInitializeSuccessInternal. It keeps no state beyond these three values, so repeated
 * invokes repeat the same call.
 */
package app.lornetia;


import kotlinx.coroutines.CancellableContinuation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InitCallback2 implements Function0<Unit> {

    public final LorneTiaController owner;
    public final boolean success;
    public final CancellableContinuation continuation;

    public InitCallback2(LorneTiaController controller, boolean success, CancellableContinuation continuation) {
        this.owner = controller;
        this.success = success;
        this.continuation = continuation;
    }

    @Override
    public final Unit invoke() {
        // The captured values are passed through unchanged, and the return value is always Unit.
        this.owner.ensureInitializeSuccessInternal(this.success, this.continuation);
        return Unit.INSTANCE;
    }
}
