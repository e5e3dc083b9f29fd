package app.splash

import android.content.Intent

/**
 * The launcher: the splash screen, which opens MainActivity when its animation ends.
 */
class SplashActivity : BaseSplashActivity() {
    override fun createMainIntent(): Intent = Intent().setClassName(this, "com.ixtenix.felis.MainActivity")
}
