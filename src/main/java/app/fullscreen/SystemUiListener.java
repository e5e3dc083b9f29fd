/*
 * Reacts to every system UI visibility change by reapplying edge-to-edge setup on the owner's
 * activity and content view, whatever visibility bits arrive.
 */
package app.fullscreen;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    public final SystemUiVisibilityController owner;

    public SystemUiListener(SystemUiVisibilityController manager) {
        this.owner = manager;
    }

    @Override
    public final void onSystemUiVisibilityChange(int i) {
        SystemUiVisibilityController manager = this.owner;
        Intrinsics.checkNotNullParameter(manager, "this$0");
        View contentView = manager.contentView;
        // contentView is a late-set property of the owner. A change that arrives before it is set
        // throws the uninitialized-property exception instead of being ignored.
        if (contentView != null) {
            SystemBarsKt.setupEdgeToEdge(manager.getActivity(), contentView);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
            throw null;
        }
    }
}
