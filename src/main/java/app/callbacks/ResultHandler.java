/*
 * Applies one fixed action to the single argument, chosen by the kind given at construction. The
 * actions are: start a StateListener, accept a string, answer true for a throwable, fail a
 * CompletableDeferred, map an AnalyticsSetup to its tracker id name, or signal a network listener.
 * Each branch casts the argument to its own type, so an argument of the wrong type throws
 * ClassCastException.
 */
package app.callbacks;

import com.a11.compliance.core.networking.connectivity.ConnectivityObserver;

import kotlinx.coroutines.CompletableDeferred;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.config3.StateListener;

import analytics.AnalyticsSetup;

public final class ResultHandler implements Function1 {
    public final int kind;

    public ResultHandler(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                StateListener stateListener = (StateListener) obj;
                Intrinsics.checkNotNullParameter(stateListener, "it");
                stateListener.onStart();
                return Unit.INSTANCE;
            case 1:
                // Kinds 1 and 3 only reject a null string and otherwise ignore its value.
                Intrinsics.checkNotNullParameter((String) obj, "it");
                return Unit.INSTANCE;
            case 2:
                Throwable throwable = (Throwable) obj;
                // Kind 2 answers TRUE for every throwable, null included, since nothing is
                // checked.
                return Boolean.TRUE;
            case 3:
                Intrinsics.checkNotNullParameter((String) obj, "it");
                return Unit.INSTANCE;
            case 4:
                CompletableDeferred completableDeferred = (CompletableDeferred) obj;
                Intrinsics.checkNotNullParameter(completableDeferred, "it");
                // Failing the deferred lets any coroutine awaiting it resume with this exception
                // rather than waiting on.
                completableDeferred.completeExceptionally(new Exception("Didn't receive activity result"));
                return Unit.INSTANCE;
            case 5:
                AnalyticsSetup analyticsSetup = (AnalyticsSetup) obj;
                Intrinsics.checkNotNullParameter(analyticsSetup, "it");
                // The result is the tracker id's name() string rather than Unit.
                return analyticsSetup.getTrackerId().name();
            // Any kind above 5 lands here; unlike the other branches there is no null check before
            // the call.
            default:
                ((ConnectivityObserver.OnNetworkAvailableListener) obj).onNetworkAvailable();
                return Unit.INSTANCE;
        }
    }
}
