/*
 * Dagger factory that picks one InventoryConfigProvider from a candidate list. It takes the first
 * candidate whose runtime class name contains "Debug", and otherwise the first candidate in the
 * list. The list is built inline from a single FilePersistenceService.
 */
package ads.registry;

import app.inventory.network.InventoryConfigProvider;
import app.inventory.network.FilePersistenceService;
import dagger.internal.Factory;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;
import kotlin.jvm.internal.Intrinsics;

public final class AdPluginServiceFactory implements Factory<InventoryConfigProvider> {

    /**
     * Class-holder singleton: the JVM creates instance only when InstanceHolder is first accessed,
     * and class initialization guarantees it is created once.
     */
    public static final class InstanceHolder {

        public static final AdPluginServiceFactory instance = new AdPluginServiceFactory();
    }

    @Override
    public final InventoryConfigProvider get() {
        Iterator it;
        try {
            it = Arrays.asList(new InventoryConfigProvider[]{new FilePersistenceService()}).iterator();
        } catch (Throwable th) {
            // A failure while building the candidates is rethrown as ServiceConfigurationError,
            // keeping the original message and cause.
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
        Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
        List list = kotlin.sequences.SequencesKt.toList(kotlin.sequences.SequencesKt.asSequence(it));
        Iterator it2 = list.iterator();
        Object obj = null;
        // Prefer a provider whose class name marks it as the debug variant
        while (true) {
            if (it2.hasNext()) {
                Object next = it2.next();
                // The match is case-sensitive because ignoreCase is false, so a class name
                // containing only "debug" does not qualify.
                if (kotlin.text.StringsKt.contains(((InventoryConfigProvider) next).getClass().getName(), "Debug", false)) {
                    obj = next;
                    break;
                }
            } else {
                break;
            }
        }
        InventoryConfigProvider provider = (InventoryConfigProvider) obj;
        if (provider != null) {
            return provider;
        }
        // Fallback path: the class name of the lone FilePersistenceService has no "Debug", so the
        // loop leaves obj null and this returns that service.
        Object first = kotlin.collections.CollectionsKt.first(list);
        Intrinsics.checkNotNullExpressionValue(first, "first(...)");
        return (InventoryConfigProvider) first;
    }
}
