/*
 * Provider that builds a new EngineNotifications on each get(). It combines the activity held by a
 * ContextHolder with three instances taken from singleton holders: an analytics tracker, local
 * notifications and a coroutine scope.
 */
package app.notifications2;

import androidx.fragment.app.FragmentActivity;

import app.analytics3.AnalyticsTracker;

import dranenia.ChatFactory;
import dranenia.ScopeWithDispatcherProvider;
import dranenia.SharedServiceProvider;

import com.ixtenix.engine.notifications.EngineNotifications;

import inject.ContextHolder;
import inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import localnotifications.LocalNotifications;

public final class NotificationsFactory implements Provider<EngineNotifications> {
    public final ContextHolder factory;

    public NotificationsFactory(ContextHolder contextHolder) {
        this.factory = contextHolder;
    }

    @Override
    public EngineNotifications get() {
        // The holder's field is cast to FragmentActivity, so a holder carrying any other type throws
        // ClassCastException here.
        FragmentActivity activity = (FragmentActivity) this.factory.instance;
        // The singleton holders are read inside get(), so none of them is resolved before the
        // first call. Each cast throws ClassCastException if its holder yields another type.
        return new EngineNotifications(activity, (AnalyticsTracker) SharedServiceProvider.SingletonHolder.INSTANCE.get(), (LocalNotifications) ChatFactory.SingletonHolder.INSTANCE.get(), (CoroutineScope) ScopeWithDispatcherProvider.SingletonHolder.INSTANCE.get());
    }
}
