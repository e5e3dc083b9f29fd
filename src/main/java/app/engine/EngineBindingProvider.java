/*
 * Provider that assembles a new EngineMessengerImpl on every get() from two context holders and
 * two app-wide singletons, in the order binding, config, lifecycle owner, scope.
 */
package app.engine;

import androidx.lifecycle.LifecycleOwner;

import com.ixtenix.engine.EngineBinding;
import com.ixtenix.felis.core.config.Config;

import kotlinx.coroutines.CoroutineScope;

import dranenia.ConfigProvider2;
import inject.ContextHolder;
import inject.Provider;
import dranenia.ScopeWithDispatcherProvider;

public final class EngineBindingProvider implements Provider<EngineMessenger> {

    public final ContextHolder engineBindingSource;

    public final ContextHolder lifecycleOwnerSource;

    public EngineBindingProvider(ContextHolder engineBindingSource, ContextHolder lifecycleOwnerSource) {
        this.engineBindingSource = engineBindingSource;
        this.lifecycleOwnerSource = lifecycleOwnerSource;
    }

    @Override
    public Object get() {
        // The engine binding and lifecycle owner are read from the holders' instance fields when
        // get() runs, not when this provider is built; config and scope come from the singleton
        // holders.
        return new EngineMessengerImpl((EngineBinding)engineBindingSource.instance, (Config)ConfigProvider2.SingletonHolder.INSTANCE.get(), (LifecycleOwner)lifecycleOwnerSource.instance, (CoroutineScope)ScopeWithDispatcherProvider.SingletonHolder.INSTANCE.get());
    }
}
