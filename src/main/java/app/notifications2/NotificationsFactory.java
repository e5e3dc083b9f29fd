package app.notifications2;

import androidx.fragment.app.p_2;

import app.analytics3.AnalyticsTracker;

import dranenia.ChatFactory;
import dranenia.ScopeWithDispatcherProvider;
import dranenia.SharedServiceProvider;

import com.ixtenix.engine.notifications.EngineNotifications;

import gp.c_2;
import gp.d_2;

import hq.a0_2;

import localnotifications.LocalNotifications;

/**
 * Each get() builds a new EngineNotifications. The activity comes from the injected holder, and
 * the other three dependencies come from shared singleton holders.
 */
public final class NotificationsFactory implements c_2<EngineNotifications> {
    public final d_2 factory;

    public NotificationsFactory(d_2 contextHolder) {
        this.factory = contextHolder;
    }

    @Override
    public Object get() {
        // The holder's field is cast to p_2, so a holder carrying any other type throws
        // ClassCastException here.
        p_2 activity = (p_2) this.factory.a;
        return new EngineNotifications(activity, (AnalyticsTracker) SharedServiceProvider.SingletonHolder.INSTANCE.get(), (LocalNotifications) ChatFactory.SingletonHolder.INSTANCE.get(), (a0_2) ScopeWithDispatcherProvider.SingletonHolder.INSTANCE.get());
    }
}
