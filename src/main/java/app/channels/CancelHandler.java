/*
 * Adapts a one-argument callback into a three-argument function that reports one fixed value as
 * undelivered.
 */
package app.channels;

import kotlin.coroutines.CoroutineContext;

public final class CancelHandler implements kotlin.jvm.functions.Function3 {
    public final kotlin.jvm.functions.Function1 callback;
    public final Object value;

    public CancelHandler(Object obj, kotlin.jvm.functions.Function1 function1) {
        this.callback = function1;
        this.value = obj;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The casts throw unless the first argument is a Throwable and the third a
        // CoroutineContext; the second argument is ignored.
        Throwable th = (Throwable) obj;
        CoroutineContext context = (CoroutineContext) obj3;
        kotlinx.coroutines.internal.OnUndeliveredElementKt.callUndeliveredElement(this.callback, this.value, context);
        return kotlin.Unit.INSTANCE;
    }
}
