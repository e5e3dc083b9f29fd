package app.engine;

import androidx.lifecycle.z_2;

import com.ixtenix.engine.EngineBinding;
import com.ixtenix.felis.core.config.Config;

import hq.a0_2;

import dranenia.ConfigProvider2;
import dranenia.ScopeWithDispatcherProvider;

public final class EngineBindingProvider implements gp.c_2 {

    public final gp.d_2 engineBindingSource;

    public final gp.d_2 lifecycleOwnerSource;

    public EngineBindingProvider(gp.d_2 engineBindingSource, gp.d_2 lifecycleOwnerSource) {
        this.engineBindingSource = engineBindingSource;
        this.lifecycleOwnerSource = lifecycleOwnerSource;
    }

    @Override
    public Object get() {
        // Each call builds a new EngineMessengerImpl. Config and the scope come from process-wide
        // singletons, and the other two come from the values held in the injected sources.
        return new EngineMessengerImpl((EngineBinding)engineBindingSource.a, (Config)ConfigProvider2.SingletonHolder.INSTANCE.get(), (z_2)lifecycleOwnerSource.a, (a0_2)ScopeWithDispatcherProvider.SingletonHolder.INSTANCE.get());
    }
}
