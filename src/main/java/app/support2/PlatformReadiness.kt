package app.support2

import android.content.Context
import loading.Loadable

/**
 * Loadable that takes a Context and exposes readiness as a plain property.
 */
interface PlatformReadiness : Loadable<Context> {
    val isReady: Boolean
}
