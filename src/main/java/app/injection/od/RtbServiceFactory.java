/*
 * Provider that builds a new RtbService on every get(). It combines values from four injected
 * providers with two process-wide values, the auth token and the coroutine dispatcher. Those two
 * come from static singleton holders, not from constructor arguments.
 */
package app.injection.od;

import androidx.fragment.app.p_2;

import dranenia.ActivityScopeProvider;
import dranenia.AuthTokenProvider;
import dranenia.DispatcherProvider;
import dranenia.SessionProvider;

import app.engine.EngineMessenger;

import async.AppScope;

import auth.AuthToken;

import inject.ContextHolder;
import inject.Provider;
import inject.ValueProvider;

import session.Session;

public final class RtbServiceFactory implements Provider<RtbService> {

    public final SessionProvider sessionProvider;
    public final ValueProvider messengerProvider;
    public final ContextHolder mediatorProvider;
    public final ActivityScopeProvider sceneProvider;

    public RtbServiceFactory(SessionProvider sessionProvider, ValueProvider messengerProvider, ContextHolder mediatorProvider, ActivityScopeProvider sceneProvider) {
        this.sessionProvider = sessionProvider;
        this.messengerProvider = messengerProvider;
        this.mediatorProvider = mediatorProvider;
        this.sceneProvider = sceneProvider;
    }

    @Override
    public RtbService get() {
        // The mediator is read from the holder's instance field without a get() call, so the
        // service receives whatever that field holds when get() runs, cast to p_2. The session,
        // messenger and scene casts must match what those providers return, or this line throws
        // ClassCastException.
        return new RtbService((Session) sessionProvider.get(), (AuthToken) AuthTokenProvider.SingletonHolder.INSTANCE.get(), (EngineMessenger) messengerProvider.get(), (p_2) mediatorProvider.instance,
                (AppScope) sceneProvider.get(), (kotlinx.coroutines.CoroutineDispatcher) DispatcherProvider.SingletonHolder.INSTANCE.get());
    }
}
