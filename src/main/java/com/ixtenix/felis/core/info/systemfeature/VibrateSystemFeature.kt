package com.ixtenix.felis.core.info.systemfeature

import android.content.Context
import android.os.Vibrator

/** The "vibrate" feature: supported when the device has a vibrator. */
class VibrateSystemFeature : SystemFeature {
    private var vibrator: Vibrator? = null

    override val id: String
        get() = "vibrate"

    override val isSupported: Boolean
        get() = vibrator?.hasVibrator() ?: false

    override fun load(arg: Context) {
        vibrator = arg.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
    }
}
