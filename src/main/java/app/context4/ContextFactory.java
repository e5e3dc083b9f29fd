/*
 * Dagger factory that builds a new DefaultSigner on each get from the Context in its instance
 * factory.
 */
package app.context4;

import android.content.Context;



public final class ContextFactory implements dagger.internal.Factory<DefaultSigner> {

    public final dagger.internal.InstanceFactory holder;

    public ContextFactory(dagger.internal.InstanceFactory contextHolder) {

        this.holder = contextHolder;
    }

    @Override
    public DefaultSigner get() {
        Object context = holder.get();

        // The held object must be a Context, or the cast throws ClassCastException.
        return new DefaultSigner((Context) context);
    }
}
