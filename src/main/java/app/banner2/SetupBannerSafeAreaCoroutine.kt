/*
 * Runs the banner margin collection only while the activity is at least started, relaunching it on
 * each restart.
 */
package app.banner2

import androidx.lifecycle.repeatOnLifecycle
import com.ixtenix.felis.MainActivity

internal suspend fun MainActivity.setupBannerSafeAreaCoroutine() {
    repeatOnLifecycle(androidx.lifecycle.Lifecycle.State.STARTED) {
        applyBannerMarginsCoroutine()
    }
}
