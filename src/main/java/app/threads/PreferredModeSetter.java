/*
 * Runnable that sets a preferred display mode id on the window of the activity held by a
 * SwappyDisplayManager. The attributes are copied from the window, changed, then written back with
 * setAttributes, since editing the returned params alone does not apply them.
 */
package app.threads;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.google.androidgamesdk.SwappyDisplayManager;

public final class PreferredModeSetter implements Runnable {
	public final SwappyDisplayManager displayManager;
	public final int modeId;

	public PreferredModeSetter(
		SwappyDisplayManager swappyDisplayManager,
		int modeId) {

		this.displayManager = swappyDisplayManager;
		this.modeId = modeId;
	}

	public final void run() {
		SwappyDisplayManager swappyDisplayManager = this.displayManager;

		Activity activity = SwappyDisplayManager.a(swappyDisplayManager);

		Window window = activity.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();

		// The id is applied as given; preferredDisplayModeId exists from API 23.
		params.preferredDisplayModeId = this.modeId;

		window.setAttributes(params);
	}
}
