/*
 * Holds the context, dispatcher and lazily provided scope that the volume classes share, and the
 * audio manager they read volumes from.
 */
package app.core.audio

import android.content.Context
import android.media.AudioManager
import dagger.Lazy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

class VolumeChangeListener(val context: Context, val dispatcher: CoroutineDispatcher, val scopeProvider: Lazy<CoroutineScope>) {
    val audioManager = context.getSystemService("audio") as AudioManager
}
