package app.di;

import android.content.Context;

import com.a11.compliance.core.networking.connectivity.ConnectivityObserver;

import connectivity.ConnectivityObserverImpl;

import hq.a0_2;

/**
 * Each get() builds a new ConnectivityObserverImpl. It uses the current context and the scope from
 * scopeProvider.
 */
public final class ConnectivityObserverProvider implements gp.c_2<ConnectivityObserver> {
    public final ComplianceModule.ContextProvider contextProvider;
    public final gp.e_2 scopeProvider;

    public ConnectivityObserverProvider(ComplianceModule.ContextProvider contextProvider, gp.e_2 scopeProvider) {
        this.contextProvider = contextProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public Object get() {
        Context context = (Context) contextProvider.get();
        a0_2 scope = (a0_2) scopeProvider.get();
        // Argument order follows the constructor: the context comes first, then the scope.
        return new ConnectivityObserverImpl(context, scope);
    }
}
