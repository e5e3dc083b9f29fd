/*
 * Builds a new LocalNotifications object on each call from parts of the application component. It
 * uses an alarm scheduler built on the app context and a JSON serializer, the settings repository,
 * a second serializer and the IO dispatcher. ComponentLocator.component must be set before get is
 * called.
 */
package dranenia;

import android.content.Context;

import app.bootstrap.AppServices;
import app.bootstrap.ApplicationComponent;
import app.felis.di.ComponentLocator;
import app.networking.JsonSerializer;
import app.notifications.NotificationRepository;
import inject.Provider;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineDispatcher;
import localnotifications.LocalNotifications;
import localnotifications.NotificationAlarms;

public final class ChatFactory implements Provider<LocalNotifications> {

    public static final class SingletonHolder {
        public static final ChatFactory INSTANCE = new ChatFactory();
    }

    @Override
    public LocalNotifications get() {
        AppServices services = ComponentLocator.component;
        if (services == null) {
            // This Kotlin helper always throws. The throw null after it is never reached and only
            // satisfies the compiler.
            Intrinsics.throwUninitializedPropertyAccessException("component");
            throw null;
        }
        // The stored services object must be the ApplicationComponent implementation, or this cast
        // fails.
        ApplicationComponent component = (ApplicationComponent) services;
        JsonSerializer serializer = (JsonSerializer) component.jsonSerializerProvider.get();
        Context context = component.context;
        NotificationAlarms alarms = new NotificationAlarms(context, serializer);
        NotificationRepository repository = component.getSettings();
        // This is a second get on the serializer provider. Whether it returns the same object as
        // above depends on how that provider is scoped.
        JsonSerializer notificationSerializer = (JsonSerializer) component.jsonSerializerProvider.get();
        CoroutineDispatcher dispatcher = (CoroutineDispatcher) component.ioDispatcherProvider.get();
        return new LocalNotifications(alarms, repository, notificationSerializer, dispatcher);
    }
}
