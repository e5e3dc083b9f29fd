/*
 * Produces the Compliance object on each get(). Every candidate gets load(context) before the
 * count check, and more than one candidate throws IllegalStateException. An empty result falls
 * back to a ComplianceImpl built from the same Context, so get() never returns null.
 */
package app.providers;

import android.content.Context;

import com.ixtenix.compliance.api.Compliance;

import compliance2.O7ComplianceImpl;
import compliance3.ComplianceImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

/**
 * Resolves the single Compliance from a fixed list holding O7ComplianceImpl, loaded with the
 * context.
 */
public final class ComplianceProvider implements dagger.internal.Factory<Compliance> {
    public final dagger.internal.InstanceFactory contextProvider;

    public ComplianceProvider(dagger.internal.InstanceFactory contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Compliance get() {
        Context context = (Context) this.contextProvider.get();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        Iterator it;
        try {
            // A new O7ComplianceImpl is built on each call. If its constructor throws, the catch
            // below rethrows the failure as ServiceConfigurationError with the same message and
            // cause.
            Compliance[] impls = {new O7ComplianceImpl()};
            it = Arrays.asList(impls).iterator();
        } catch (Throwable t) {
            throw new ServiceConfigurationError(t.getMessage(), t);
        }

        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
        ArrayList m = new ArrayList();
        while (it.hasNext()) {
            // Here the cast is to Compliance itself, which declares load(Context), rather than to
            // Component.
            Compliance next = (Compliance) it.next();
            next.load(context);
            m.add(next);
        }

        if (m.size() > 1) {
            throw new IllegalStateException(new StringBuilder("Multiple implementations available when expecting only one for: '").append(Compliance.class.getName()).append('\'').toString());
        } else {
            Compliance obj = (Compliance) kotlin.collections.CollectionsKt.firstOrNull((java.util.List) m);
            // With the one O7ComplianceImpl in the array, the list has size 1, so that object is
            // returned and the ComplianceImpl fallback is not built.
            return obj != null ? obj : new ComplianceImpl(context);
        }
    }
}
