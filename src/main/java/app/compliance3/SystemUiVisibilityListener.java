/*
 * Reapplies edge-to-edge layout on every system UI visibility change and ignores the new
 * visibility flags. It takes the activity window from the held ComplianceWebViewHolder and passes
 * it, with the holder's content frame, to EdgeToEdgeHelper.applyEdgeToEdge.
 */
package app.compliance3;

import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;

public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final ComplianceWebViewHolder host;

    public SystemUiVisibilityListener(ComplianceWebViewHolder host) {
        this.host = host;
    }

    @Override // android.view.View.OnSystemUiVisibilityChangeListener
    public final void onSystemUiVisibilityChange(int visibility) {
        ComplianceWebViewHolder complianceWebViewHolder = this.host;
        Intrinsics.checkNotNullParameter(complianceWebViewHolder, "this$0");
        FrameLayout frameLayout = complianceWebViewHolder.contentView;
        // contentView must be assigned before any visibility change arrives; while it is still
        // null this throws instead of applying the layout.
        if (frameLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
            throw null;
        }
        Window window = complianceWebViewHolder.getActivity().getWindow();
        Intrinsics.checkNotNullExpressionValue(window, "getWindow(...)");
        EdgeToEdgeHelper.applyEdgeToEdge(window, frameLayout);
    }
}
