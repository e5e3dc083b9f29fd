/*
 * Produces one of several values on demand, chosen by the kind fixed at construction: a fresh view
 * id, the Unit value, a newly built OkHttp client, or the shared AdEventJson instance. Nothing is
 * cached here, so each kind 0 call yields a new id and each kind 2 call builds a separate client.
 */
package app.callbacks;

import android.view.View;

import com.ixtenix.felis.ads.mrec.MediumRectangle;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import app.util4.DispatcherExecutorService;

import app.adevent.AdEventJson;

import app.util3.HttpTimeouts;

import kotlin.jvm.internal.Intrinsics;

public final class ProviderFactory implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;

    public ProviderFactory(int i) {
        this.kind = i;
    }

    @Override // Function0
    public final Object invoke() {
        // Kinds 0, 1 and 2 have their own branches; every other value, negative ones included,
        // falls to the default.
        switch (this.kind) {
            case 0:
                // A new id comes from View.generateViewId on every call, boxed as an Integer.
                return Integer.valueOf(View.generateViewId());
            case 1:
                // MediumRectangle.load's default callback: does nothing.
                return kotlin.Unit.INSTANCE;
            case 2:
                // Redirects are followed, including those that switch between http and https.
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.followRedirects(true);
                builder.followSslRedirects(true);
                // The connect, read and write timeouts all use the same default duration, in
                // milliseconds.
                long timeout = HttpTimeouts.DEFAULT_TIMEOUT;
                long timeoutMillis = timeout;
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                Intrinsics.checkNotNullParameter(timeUnit, "unit");
                builder.connectTimeout(timeoutMillis, timeUnit);
                builder.writeTimeout(timeout, timeUnit);
                builder.readTimeout(timeout, timeUnit);
                CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
                CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
                // OkHttp's Dispatcher runs asynchronous calls on this executor, which wraps the
                // coroutine IO dispatcher, so network work shares the IO thread pool.
                DispatcherExecutorService dispatcherExecutorService = new DispatcherExecutorService(ioDispatcher);
                builder.dispatcher(new Dispatcher(dispatcherExecutorService));
                return builder.build();
            default:
                return AdEventJson.getInstance();
        }
    }
}
