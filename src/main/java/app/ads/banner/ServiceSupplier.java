/*
 * No-argument supplier that returns one value per id, chosen by the id fixed at construction.
 * Several branches build new objects: a main-thread Handler, a ReentrantLock and a date formatter.
 * Others return the core component's service instance or the globally held reporter's value, the
 * latter for any id outside 0 to 6. Two branches are single-implementation lookups, of
 * ContextHandler loaded with the app context and of ChangeableIcon loaded with Unit. Only the
 * ChangeableIcon branch rejects a null result.
 */
package app.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixtenix.felis.ads.banner.AdjustableBanner;

import core.CoreComponent;

import icon.ChangeableIcon;

import ip.w_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.ServiceConfigurationError;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import loader.Loadable;

import reporting.Reporter;
import app.navidad.holder.ReporterHolder;

import services.AppContext;
import app.services.ContextHandler;

public final class ServiceSupplier implements Function0 {

    public final int id;

    public ServiceSupplier(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return AdjustableBanner.DefaultImpls.initialValue();
            case 1:
                // Bound to the main looper, so work posted to it runs on the UI thread whichever
                // thread calls invoke.
                return new Handler(Looper.getMainLooper());
            case 2:
                // A new lock on each call. Callers that need mutual exclusion must share one
                // returned instance, not call invoke again.
                return new ReentrantLock();
            case 3:
                {
                    // AppContext.context must be set first. A null context throws before the
                    // lookup.
                    Context context = AppContext.context;
                    if (context == null) {
                        throw new IllegalStateException("Required value was null.");
                    }
                    Iterator iterator;
                    try {
                        // No ContextHandler candidates are listed, so load(context) is never
                        // called. The result of w_2.X is returned without a null check.
                        iterator = Arrays.asList(new ContextHandler[0]).iterator();
                    } catch (Throwable th) {
                        throw new ServiceConfigurationError(th.getMessage(), th);
                    }
                    ArrayList list = androidx.activity.i_2.h(iterator, "iterator(...)");
                    while (iterator.hasNext()) {
                        Loadable service = (Loadable) iterator.next();
                        service.load(context);
                        list.add(service);
                    }
                    // Two or more loaded implementations cause IllegalStateException naming
                    // ContextHandler.
                    if (list.size() > 1) {
                        throw new IllegalStateException(androidx.lifecycle.e_2.h(ContextHandler.class,
                                new StringBuilder("Multiple implementations available when expecting only one for: '"),
                                '\''));
                    }
                    return (ContextHandler) (Loadable) w_2.X(list);
                }
            case 4:
                {
                    Unit unit = Unit.INSTANCE;
                    Iterator iterator;
                    try {
                        // No ChangeableIcon candidates are listed, so the loop does not run.
                        iterator = Arrays.asList(new ChangeableIcon[0]).iterator();
                    } catch (Throwable th) {
                        throw new ServiceConfigurationError(th.getMessage(), th);
                    }
                    ArrayList list = androidx.activity.i_2.h(iterator, "iterator(...)");
                    while (iterator.hasNext()) {
                        Loadable service = (Loadable) iterator.next();
                        service.load(unit);
                        list.add(service);
                    }
                    if (list.size() > 1) {
                        throw new IllegalStateException(androidx.lifecycle.e_2.h(ChangeableIcon.class,
                                new StringBuilder("Multiple implementations available when expecting only one for: '"),
                                '\''));
                    }
                    Loadable found = (Loadable) w_2.X(list);
                    // A null result is turned into IllegalArgumentException with its own message
                    // instead of being returned.
                    if (found == null) {
                        throw new IllegalArgumentException("Changeable icon implementation is not included in build");
                    }
                    return (ChangeableIcon) found;
                }
            case 5:
                {
                    CoreComponent.Companion.getClass();
                    // Delegates to serviceInstance() on the core component instance current at
                    // call time.
                    return CoreComponent.Companion.getInstance().serviceInstance();
                }
            case 6:
                // A new millisecond-precision formatter on each call, using the default locale
                // when it is created.
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
            default:
                {
                    // The default branch covers every id other than 0 to 6. If the holder was
                    // never set, UninitializedPropertyAccessException names "instance".
                    Reporter reporter = ReporterHolder.instance;
                    if (reporter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("instance");
                        throw null;
                    }
                    return reporter.value;
                }
        }
    }
}
