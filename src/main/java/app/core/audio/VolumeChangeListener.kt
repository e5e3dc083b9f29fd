package app.core.audio

import android.content.Context
import android.media.AudioManager
import fp.a_2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

class VolumeChangeListener(val context: Context, val dispatcher: CoroutineDispatcher, val scopeProvider: a_2<CoroutineScope>) {
    /**
     * Resolved once at construction; the cast fails if the service isn't an AudioManager.
     */
    val audioManager = context.getSystemService("audio") as AudioManager
}
