/*
 * Another no-argument supplier whose invoke picks one of several unrelated values by the id fixed
 * at construction. Some branches create a new object each call: a LinkedHashMap, a date formatter,
 * and a bidder resolver for any id outside 0 to 5. One branch returns the value of a globally held
 * reporter. One runs a single-implementation ContextExtension lookup against the application
 * context, and one works out the first system locale.
 */
package app.ads.banner;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.ixtenix.felis.ads.banner.AdjustableBanner;

import ip.w_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.ServiceConfigurationError;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import loader.Loadable;

import reporting.Reporter;
import app.navidad.holder.ReporterHolder;

import ad.selection.RtbBidderResolver;

import services.AppContext;
import services.ContextExtension;

public final class MiscSupplier implements Function0 {

    public final int id;

    public MiscSupplier(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return AdjustableBanner.DefaultImpls.fallbackValue();
            case 1:
                {
                    // The holder must be set before id 1 is used, or
                    // UninitializedPropertyAccessException names "instance".
                    Reporter reporter = ReporterHolder.instance;
                    if (reporter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("instance");
                        throw null;
                    }
                    return reporter.value;
                }
            case 2:
                // A new, empty, insertion-ordered map on each call, so callers never share state
                // through it.
                return new LinkedHashMap<>();
            case 3:
                {
                    // AppContext.context must be set before this branch runs. A null context
                    // throws before any lookup starts.
                    Context context = AppContext.context;
                    if (context == null) {
                        throw new IllegalStateException("Required value was null.");
                    }
                    Iterator iterator;
                    try {
                        // The candidate array is empty, so the loop never runs and no
                        // ContextExtension gets load(context).
                        iterator = Arrays.asList(new ContextExtension[0]).iterator();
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
                    // ContextExtension.
                    if (list.size() > 1) {
                        throw new IllegalStateException(androidx.lifecycle.e_2.h(ContextExtension.class,
                                new StringBuilder("Multiple implementations available when expecting only one for: '"),
                                '\''));
                    }
                    return (ContextExtension) (Loadable) w_2.X(list);
                }
            case 4:
                {
                    // Reads the system Resources configuration, so the locale follows the device's
                    // settings, not any configuration applied to the app's own resources.
                    Configuration configuration = Resources.getSystem().getConfiguration();
                    a3.f_2 localeList;
                    // From API 24 the configuration carries a LocaleList; older versions give one
                    // locale. Both branches end in an a3.f_2, so the code below does not depend on
                    // the version.
                    if (Build.VERSION.SDK_INT >= 24) {
                        LocaleList locales = a3.d_2.a(configuration);
                        localeList = new a3.f_2(new a3.m_2(locales));
                    } else {
                        localeList = a3.f_2.a(configuration.locale);
                    }
                    a3.h_2 locales = localeList.a;
                    Locale locale;
                    // The first entry wins. For example, a list of fr-FR then en-US yields fr-FR.
                    // An empty list falls back to Locale.getDefault(), and a null first entry is
                    // an error.
                    if (locales.isEmpty()) {
                        locale = Locale.getDefault();
                    } else {
                        locale = locales.get(0);
                        if (locale == null) {
                            throw new IllegalStateException("Empty locale");
                        }
                    }
                    Intrinsics.checkNotNull(locale);
                    return locale;
                }
            case 5:
                // Each call builds a new formatter with millisecond precision in the default
                // locale at that moment. SimpleDateFormat is not thread-safe, so separate
                // instances avoid shared parse state.
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
            default:
                // Any id other than 0 to 5 gets a new RtbBidderResolver.
                return new RtbBidderResolver();
        }
    }
}
