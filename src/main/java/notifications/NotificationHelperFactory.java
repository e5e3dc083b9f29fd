package notifications;

import app.networking.JsonSerializer;
import app.notifications.LegacyNotificationMigrator;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds the preference migration that moves the legacy reminder entries into the notification
 * entries; the graph puts it in the set of migrations run on a version change.
 */
public final class NotificationHelperFactory implements Factory<LegacyNotificationMigrator> {
    public final Provider jsonSerializerProvider;

    public NotificationHelperFactory(Provider jsonSerializerProvider) {
        this.jsonSerializerProvider = jsonSerializerProvider;
    }

    @Override
    public LegacyNotificationMigrator get() {
        return new LegacyNotificationMigrator((JsonSerializer) jsonSerializerProvider.get());
    }
}
