package app.lazy

import app.felis.di.ComponentLocator
import app.obstructions.ChainObstructionsProvider
import app.obstructions.ConfigObstructionsProvider
import app.obstructions.CutoutObstructionsProvider
import app.obstructions.DeviceModelObstructionsProvider
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.dsl.module

/**
 * What DisplayObstructionsFactory resolves from the global Koin context. The chain asks a primary
 * config area first, then the display cutout, then the known device models, then any config area;
 * the cutout provider is shared so that the window insets handed to it reach the chain.
 */
internal val displayObstructionsModule = module {
    single<CoroutineDispatcher> { Dispatchers.Main }
    factory<Config> { ComponentLocator.config }
    single { CutoutObstructionsProvider(ComponentLocator.countryManager) }
    factory {
        ChainObstructionsProvider(
            listOf(
                ConfigObstructionsProvider(get(), fallback = true),
                get<CutoutObstructionsProvider>(),
                DeviceModelObstructionsProvider(ComponentLocator.countryManager),
                ConfigObstructionsProvider(get(), fallback = false),
            )
        )
    }
}

/** Starts the global Koin context with these definitions, or adds them to one already started. */
internal fun startDisplayObstructionsKoin() {
    if (GlobalContext.getOrNull() == null) {
        startKoin { modules(displayObstructionsModule) }
    } else {
        loadKoinModules(displayObstructionsModule)
    }
}
