package app.context4;

import android.content.Context;

import gp.c_2;

import gp.d_2;

public final class ContextFactory implements c_2<DefaultSigner> {

    public final d_2 holder;

    public ContextFactory(d_2 contextHolder) {

        this.holder = contextHolder;
    }

    @Override
    public DefaultSigner get() {
        // The holder's field must hold a Context, or the cast below throws.
        Object context = holder.a;

        return new DefaultSigner((Context) context);
    }
}
