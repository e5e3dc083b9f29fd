/*
 * Builds an AdAdapterFactory for each class name listed by AdapterRegistry.AdapterFactoryNames. It
 * uses reflection and calls the constructor taking (AppServiceBundle, AdapterFilterFactory) with
 * the two injected services. Every get() builds a new set.
 */
package ads.registry;

import adapters.AdAdapterFactory;
import adapters.AdapterFilterFactory;
import ads.presenter.AppServiceBundle;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The ad network adapter factories that AdapterRegistry names, each built with the ads services and
 * the filter factory. A name whose class this build does not hold is skipped.
 */
public final class AdFilterSetFactory implements dagger.internal.Factory<Set<AdAdapterFactory>> {
    public final dagger.internal.Provider appServicesProvider;
    public final dagger.internal.Provider filterFactoryProvider;

    public AdFilterSetFactory(dagger.internal.Provider appServicesProvider, dagger.internal.Provider filterFactoryProvider) {
        this.appServicesProvider = appServicesProvider;
        this.filterFactoryProvider = filterFactoryProvider;
    }

    @Override
    public Set<AdAdapterFactory> get() {
        // The LinkedHashSet keeps the factories in the order the names are listed, and an empty
        // list gives an empty set.
        Set<AdAdapterFactory> factories = new LinkedHashSet<>();
        for (String className : AdapterRegistry.AdapterFactoryNames.getAdapterFactoryClassNames()) {
            Class<?> factoryClass;
            try {
                factoryClass = Class.forName(className);
            } catch (ClassNotFoundException e) {
                // A name with no class is skipped, so the set can hold fewer factories than there
                // are names.
                continue;
            }
            try {
                // Both providers are asked once for each factory built. A class that is not an
                // AdAdapterFactory fails the cast with ClassCastException, which is not caught
                // here.
                factories.add((AdAdapterFactory) factoryClass
                        .getConstructor(AppServiceBundle.class, AdapterFilterFactory.class)
                        .newInstance(appServicesProvider.get(), filterFactoryProvider.get()));
            } catch (ReflectiveOperationException e) {
                // A class that exists but has no matching constructor, or whose constructor
                // throws, stops the whole get() with this exception.
                throw new IllegalStateException("Cannot create " + className, e);
            }
        }
        return factories;
    }
}
