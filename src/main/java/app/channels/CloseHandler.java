/*
 * Holds a value together with two collaborators and, when invoked with three arguments, forwards
 * the value onward unless it is one specific marker object.
 */
package app.channels;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

import kotlin.coroutines.CoroutineContext;

public final class CloseHandler implements kotlin.jvm.functions.Function3 {
    public final Object value;
    public final kotlinx.coroutines.channels.a_2 channel;
    public final pq.h_2 scope;

    public CloseHandler(kotlinx.coroutines.channels.a_2 bufferedChannel, pq.h_2 select, Object obj) {
        this.value = obj;
        this.channel = bufferedChannel;
        this.scope = select;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Throwable th = (Throwable) obj;
        CoroutineContext context = (CoroutineContext) obj3;
        AtomicLongFieldUpdater updater = kotlinx.coroutines.channels.a_2.d_4;
        mq.c0_2 symbol = jq.h_2.l;
        Object obj4 = this.value;
        // This is a reference comparison against jq.h_2.l: when the stored value is that exact
        // object, the call is skipped and only Unit is returned.
        if (obj4 != symbol) {
            mq.v_2.a(this.channel.b, obj4, this.scope.b());
        }
        return kotlin.Unit.INSTANCE;
    }
}
