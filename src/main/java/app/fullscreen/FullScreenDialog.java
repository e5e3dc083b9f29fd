/*
 * Dialog whose show applies the SystemBarsKt window-inset setup to its decor view before the
 * dialog is displayed.
 */
package app.fullscreen;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class FullScreenDialog extends Dialog {
    public FullScreenDialog(Context context) {
        super(context);
    }
    public FullScreenDialog(Context context, int i) {
        super(context, i);
    }

    @Override
    public final void show() {
        Window window = getWindow();
        // Window flag 8 is set before super.show and cleared right after it, so the flag is in
        // effect only while the dialog is being shown.
        getWindow().setFlags(8, 8);
        SystemBarsKt.configureWindowInsets(window, window.getDecorView());
        super.show();
        getWindow().clearFlags(8);
    }
}
