package coremodule;

import android.content.Context;

import com.ixtenix.compliance.api.Compliance;

import component.Component;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Supplies the graph's Compliance: the one implementation registered for service lookup, loaded
 * with the context, or, when none is registered, the built-in compliance3 implementation, as
 * app.providers.ComplianceProvider does.
 */
public final class ComplianceFactory implements dagger.internal.Factory<Compliance> {
    public final dagger.internal.Provider contextProvider;

    public ComplianceFactory(dagger.internal.Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Compliance get() {
        Context context = (Context) contextProvider.get();
        Iterator<Compliance> it = ServiceLoader.load(Compliance.class, Compliance.class.getClassLoader()).iterator();
        ArrayList<Compliance> found = new ArrayList<>();
        while (it.hasNext()) {
            Compliance next = it.next();
            ((Component) next).load(context);
            found.add(next);
        }
        if (found.size() > 1) {
            throw new IllegalStateException("Multiple implementations available when expecting only one for: '"
                    + Compliance.class.getName() + '\'');
        }
        return found.isEmpty() ? new compliance3.ComplianceImpl(context) : found.get(0);
    }
}
