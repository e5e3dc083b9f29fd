/*
 * Adapts a ThreadAndBlockCallback to java.util.function.BiConsumer by forwarding both arguments to
 * invoke() and dropping its return value.
 */
package app.ads.tracking;

import java.util.function.BiConsumer;

public final class InvokeBiConsumer implements BiConsumer {

    public final ThreadAndBlockCallback listener;

    public InvokeBiConsumer(ThreadAndBlockCallback callback) {
        this.listener = callback;
    }

    @Override
    public final void accept(Object thread, Object stackTrace) {
        this.listener.invoke(thread, stackTrace);
    }
}
