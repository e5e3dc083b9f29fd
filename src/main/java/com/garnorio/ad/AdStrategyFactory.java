/*
 * Builds and caches a single AdStrategy: ServiceLoader finds the first registered implementation,
 * and only its class is used, to create a fresh instance through a public (Application, String)
 * constructor.
 */
package com.garnorio.ad;

import android.app.Application;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.Iterator;
import java.util.ServiceLoader;

public class AdStrategyFactory {
    private static AdStrategy instance;

    public static AdStrategy create(Application application, String pkgName) {
        // Later calls return the cached strategy and ignore their arguments, even a different
        // package name.
        if (instance != null) return instance;

        ServiceLoader<AdStrategy> serviceLoader = ServiceLoader.load(AdStrategy.class, application.getClassLoader());
        Iterator<AdStrategy> iterator = serviceLoader.iterator();
        if (iterator.hasNext()) {
            AdStrategy strategy = iterator.next();
            try {
                Class<? extends AdStrategy> strategyClass = strategy.getClass();
                // The provider class needs both the public no-argument constructor ServiceLoader
                // uses and this public two-argument one.
                Constructor<? extends AdStrategy> constructor = strategyClass.getConstructor(Application.class, String.class);
                instance = constructor.newInstance(application, pkgName);
                Log.i("ccpay", "ad create" + instance.toString());
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("No suitable constructor found in " + strategy.getClass().getName(), e);
            } catch (Exception e) {
                throw new RuntimeException("Failed to instantiate " + strategy.getClass().getName(), e);
            }
            return instance;
        }

        // Reached only when no provider is registered for the application's class loader.
        throw new RuntimeException("No AdStrategy implementation found");
    }
}
