/*
 * Gives crash reporting access to the app's config and extended environment info.
 */
package app.crashreport

import com.ixtenix.felis.core.config.Config
import app.info.ExtendedEnvironmentInfo

interface AppComponent {
    fun config(): Config
    fun environmentInfo(): ExtendedEnvironmentInfo
}
