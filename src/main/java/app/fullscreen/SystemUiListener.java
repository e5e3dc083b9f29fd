package app.fullscreen;

import android.view.View;

import xp.m_2;

/**
 * Re-applies edge-to-edge layout to the owner's activity whenever the system UI visibility
 * changes, whatever flags arrive.
 */
public final class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    public final FullScreenManager owner;

    public SystemUiListener(FullScreenManager manager) {
        this.owner = manager;
    }

    @Override
    public final void onSystemUiVisibilityChange(int i) {
        FullScreenManager manager = this.owner;
        m_2.f(manager, "this$0");
        // contentView must be assigned before the first visibility change. If it is still null,
        // the listener throws instead of laying out.
        View contentView = manager.contentView;
        if (contentView != null) {
            SystemBarsKt.setupEdgeToEdge(manager.activity, contentView);
        } else {
            m_2.k("contentView");
            throw null;
        }
    }
}
