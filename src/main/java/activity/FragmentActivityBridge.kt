/*
 * Exposes FragmentActivity's own lifecycle and memory callbacks as public methods, each passing
 * its arguments to the matching superclass method through super. Because the calls are bound to
 * super, a subclass that overrides onCreate, onPause and the rest can still run FragmentActivity's
 * version through these names, and its own overrides are skipped when it does.
 */
package activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.PersistableBundle
import androidx.fragment.app.FragmentActivity

internal open class FragmentActivityBridge : FragmentActivity() {

    public fun fragmentActivityOnConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    public fun fragmentActivityOnCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Variant for the persistable-state form of onCreate, kept apart from the single-bundle one.
     */
    public fun fragmentActivityOnCreate(
        savedInstanceState: Bundle?,
        persistentState: PersistableBundle?
    ) {
        super.onCreate(savedInstanceState, persistentState)
    }

    public fun fragmentActivityOnDestroy() {
        super.onDestroy()
    }

    public fun fragmentActivityOnLowMemory() {
        super.onLowMemory()
    }

    public fun fragmentActivityOnNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    public fun fragmentActivityOnPause() {
        super.onPause()
    }

    public fun fragmentActivityOnResume() {
        super.onResume()
    }

    public fun fragmentActivityOnStart() {
        super.onStart()
    }

    public fun fragmentActivityOnStop() {
        super.onStop()
    }

    public fun fragmentActivityOnTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }
}
