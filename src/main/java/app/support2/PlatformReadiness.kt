/*
 * Component loaded with a Context that exposes whether the platform is ready.
 */
package app.support2

import android.content.Context
import component.Component

interface PlatformReadiness : Component<Context> {
    val isReady: Boolean
}
