package app.callbacks;

import com.a11.compliance.core.networking.connectivity.ConnectivityObserver;

import hp.q_2;

import kotlinx.coroutines.CompletableDeferred;

import wp.l;

import xp.m_2;

import app.config3.StateListener;

import analytics.AnalyticsSetup;

public final class ResultHandler implements l {
    public final int kind;

    public ResultHandler(int i) {
        this.kind = i;
    }

    @Override // wp.l
    public final Object invoke(Object obj) {
        // kind picks the callback, and obj must be the type that branch casts to or a
        // ClassCastException is thrown. Any kind outside 0–5 goes to the network-available
        // listener.
        switch (this.kind) {
            case 0:
                StateListener stateListener = (StateListener) obj;
                m_2.f(stateListener, "it");
                stateListener.onStateChanged();
                return q_2.a;
            case 1:
                m_2.f((String) obj, "it");
                return q_2.a;
            case 2:
                Throwable throwable = (Throwable) obj;
                // Every throwable is accepted: the argument is not read and TRUE is returned.
                return Boolean.TRUE;
            case 3:
                m_2.f((String) obj, "it");
                return q_2.a;
            case 4:
                CompletableDeferred completableDeferred = (CompletableDeferred) obj;
                m_2.f(completableDeferred, "it");
                completableDeferred.S(new Exception("Didn't receive activity result"));
                return q_2.a;
            case 5:
                AnalyticsSetup analyticsSetup = (AnalyticsSetup) obj;
                m_2.f(analyticsSetup, "it");
                return analyticsSetup.getType().name();
            default:
                ((ConnectivityObserver.OnNetworkAvailableListener) obj).onNetworkAvailable();
                return q_2.a;
        }
    }
}
