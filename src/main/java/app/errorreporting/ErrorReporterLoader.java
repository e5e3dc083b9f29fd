/*
 * Dagger factory that builds the app's error reporters. Each call to get creates a Bugly reporter
 * and a Bugsnag reporter, in that order. It loads each one with the provided `Context` and returns
 * them together as a list.
 */
package app.errorreporting;

import android.content.Context;

import app.crashreport.BuglyErrorReporter;
import app.session2.BugsnagErrorReporting;

import com.ixtenix.felis.errorreporting.ErrorReportingProvider;

import app.common.ContextAware;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;


public final class ErrorReporterLoader implements dagger.internal.Factory {

    public final dagger.internal.Provider contextProvider;

    public ErrorReporterLoader(dagger.internal.Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override 
    public final Object get() {
        Context context = (Context) this.contextProvider.get();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        Iterator iterator;
        try {
            // Any failure while constructing either reporter is rethrown as a
            // `ServiceConfigurationError`, keeping the cause.
            iterator = Arrays.asList(new ErrorReportingProvider[]{new BuglyErrorReporter(), new BugsnagErrorReporting()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
        ArrayList list = new ArrayList();
        // Each reporter is loaded before it is added, so every element of the returned list has
        // already received the context.
        while (iterator.hasNext()) {
            ContextAware element = (ContextAware) iterator.next();
            element.load(context);
            list.add(element);
        }
        return list;
    }
}
