package app.callbacks;

import android.view.View;

import com.ixtenix.felis.ads.mrec.MediumRectangle;

import hq.k0_2;

import java.util.concurrent.TimeUnit;

import rq.l;
import rq.v_2;

import app.util4.DispatcherExecutorService;

import app.adevent.AdEventJson;

import app.util3.HttpTimeouts;

import xp.m_2;

public final class ProviderFactory implements wp.a_2 {
    public final int kind;

    public ProviderFactory(int i) {
        this.kind = i;
    }

    @Override // wp.a_2
    public final Object invoke() {
        // kind picks what invoke() supplies. Kinds 0 and 2 build a new value on every call, so
        // callers that need one shared id or client must keep the first result.
        switch (this.kind) {
            case 0:
                return Integer.valueOf(View.generateViewId());
            case 1:
                return MediumRectangle.DefaultImpls.emptyLoadFirst();
            case 2:
                v_2.a_2 builder = new v_2.a_2();
                builder.h = true;
                builder.i = true;
                // The connect, read and write timeouts all use the same default duration,
                // converted to milliseconds.
                long timeout = HttpTimeouts.DEFAULT_TIMEOUT;
                long timeoutMillis = kotlin.time.b_2.e(timeout);
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                m_2.f(timeUnit, "unit");
                builder.v = sq.b_2.b(timeoutMillis, timeUnit);
                builder.x = sq.b_2.b(kotlin.time.b_2.e(timeout), timeUnit);
                builder.w = sq.b_2.b(kotlin.time.b_2.e(timeout), timeUnit);
                oq.c_2 defaultDispatcher = k0_2.a;
                oq.b_2 ioDispatcher = oq.b_2.c;
                // Calls run on an executor backed by the IO coroutine dispatcher.
                DispatcherExecutorService dispatcherExecutorService = new DispatcherExecutorService(ioDispatcher);
                builder.a = new l(dispatcherExecutorService);
                return new v_2(builder);
            default:
                return AdEventJson.getInstance();
        }
    }
}
