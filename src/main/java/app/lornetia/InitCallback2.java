package app.lornetia;

import hp.q_2;

import kotlinx.coroutines.CancellableContinuation;

import wp.a_2;

/**
 * Captures the controller, the flag and the continuation so the call can run later through
 * invoke().
 */
public final class InitCallback2 implements a_2 {

    public final LorneTiaController owner;
    public final boolean success;
    public final CancellableContinuation continuation;

    public InitCallback2(LorneTiaController controller, boolean success, CancellableContinuation continuation) {
        this.owner = controller;
        this.success = success;
        this.continuation = continuation;
    }

    @Override
    public final Object invoke() {
        // The captured values are passed through unchanged, and the return value is always q_2.a.
        LorneTiaController._access$ensureInitializeSuccessInternal(this.owner, this.success, this.continuation);
        return q_2.a;
    }
}
