package app.ads.banner;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Removes exactly this listener from this view. A repeated call has nothing left to remove.
 */
public final class LayoutListenerRemover implements Function0<Unit> {

    public final View view;
    public final BoundsChangeListener listener;

    public LayoutListenerRemover(View view, BoundsChangeListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public final Unit invoke() {
        BoundsChangeListener boundsChangeListener = this.listener;
        this.view.removeOnLayoutChangeListener(boundsChangeListener);
        return Unit.INSTANCE;
    }
}
