package androidx.lifecycle;

@Deprecated
public final class q0_2 implements LifecycleEventObserver {

	public final LifecycleObserver a;
	public final ClassesInfoCache.CallbackInfo b;

	public q0_2(LifecycleObserver wrapped) {
		a = wrapped;
		// Reuse cached callback info for the wrapped class or build it
		b = ClassesInfoCache.sInstance.getInfo(wrapped.getClass());
	}

	@Override
	public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
		// Invoke the handlers for this event, then those for ON_ANY; ON_ANY handlers receive the
		// actual event.
		b.invokeCallbacks(source, event, a);
	}
}
