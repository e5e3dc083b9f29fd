/*
 * Dagger factory that makes a new ConnectivityObserverImpl from the app context and coroutine
 * scope on each get. ComplianceModule memoizes it, so the graph keeps one observer.
 */
package app.di;

import android.content.Context;

import com.a11.compliance.core.networking.connectivity.ConnectivityObserver;

import com.a11.compliance.core.networking.connectivity.ConnectivityObserverImpl;

import kotlinx.coroutines.CoroutineScope;

public final class ConnectivityObserverProvider implements dagger.internal.Factory<ConnectivityObserver> {
    public final ComplianceModule.ContextProvider contextProvider;
    public final dagger.internal.Provider scopeProvider;

    public ConnectivityObserverProvider(ComplianceModule.ContextProvider contextProvider, dagger.internal.Provider scopeProvider) {
        this.contextProvider = contextProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public ConnectivityObserver get() {
        Context context = (Context) contextProvider.get();
        // scopeProvider is raw, so a provider that yields something other than a CoroutineScope
        // fails only here, with ClassCastException.
        CoroutineScope scope = (CoroutineScope) scopeProvider.get();
        return new ConnectivityObserverImpl(context, scope);
    }
}
