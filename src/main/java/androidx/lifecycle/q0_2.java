package androidx.lifecycle;

import java.util.HashMap;
import java.util.List;

@Deprecated
public final class q0_2 implements x_2 {

	public final y_2 a;
	public final c_2.a_2 b;

	public q0_2(y_2 wrapped) {
		a = wrapped;
		// Reuse cached callback info for the wrapped class or build it
		c_2 cache = c_2.c;
		Class wrappedClass = wrapped.getClass();
		c_2.a_2 cached = (c_2.a_2) cache.a.get(wrappedClass);
		b = cached == null ? cache.a(wrappedClass, null) : cached;
	}

	@Override
	public final void z(z_2 source, Lifecycle.Event event) {
		// Invoke the handlers for this event, then those for ON_ANY
		HashMap map = b.a;
		List handlers = (List) map.get(event);
		y_2 target = a;
		c_2.a_2.a(handlers, source, event, target);
		// ON_ANY handlers receive the actual event. A missing handler list for either key is
		// passed on as null.
		c_2.a_2.a((List) map.get(Lifecycle.Event.ON_ANY), source, event, target);
	}
}
