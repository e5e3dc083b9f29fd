/*
 * Thread that runs its own Looper; handler stays null until run has prepared the looper.
 */
package app.threads;

import android.os.Handler;
import android.os.Looper;

public final class LooperThread extends Thread {
	public Handler handler;

	public final void run() {
		Looper.prepare();
		this.handler = new Handler();
		Looper.loop();
	}
}
