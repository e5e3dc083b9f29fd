/*
 * Builds a new CloseHandler on each invocation, binding the fixed channel, the first argument and
 * the third argument as the stored value.
 */
package app.channels;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public final class CloseHandlerFactory implements kotlin.jvm.functions.Function3 {
    public final kotlinx.coroutines.channels.a_2 channel;

    public CloseHandlerFactory(kotlinx.coroutines.channels.a_2 bufferedChannel) {
        this.channel = bufferedChannel;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // A first argument of another type throws ClassCastException; the second argument is
        // ignored.
        pq.h_2 select = (pq.h_2) obj;
        AtomicLongFieldUpdater updater = kotlinx.coroutines.channels.a_2.d_4;
        return new CloseHandler(this.channel, select, obj3);
    }
}
