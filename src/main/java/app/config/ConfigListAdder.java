/*
 * A lambda that appends one ConfigSource to the list it is given, deciding from the repository's
 * pending sources whether to add it.
 */
package app.config;

import java.util.List;

import app.model.ConfigSource;

import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl;

public final class ConfigListAdder implements kotlin.jvm.functions.Function1 {
    public final RemoteConfigRepositoryImpl config;
    public final ConfigSource item;
    public final boolean addIfMissing;

    public ConfigListAdder(RemoteConfigRepositoryImpl config, ConfigSource item, boolean addIfMissing) {
        this.config = config;
        this.item = item;
        this.addIfMissing = addIfMissing;
    }

    @Override
    public final Object invoke(Object obj) {
        List list = (List) obj;
        List<ConfigSource> pendingSources = config.metadata.getPendingSources();
        // Example: pending [A, B] with item A gives lastIndex 0, so A is added only when
        // addIfMissing is set. Pending [B, A] gives 1, and nothing is added.
        int lastIndex = pendingSources.lastIndexOf(item);
        // Add when absent, or when its only occurrence is at the head and addIfMissing is set
        if (lastIndex == -1 || (lastIndex == 0 && addIfMissing)) {
            list.add(item);
        }
        return kotlin.Unit.INSTANCE;
    }
}
