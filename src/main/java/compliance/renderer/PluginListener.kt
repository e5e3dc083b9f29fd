/*
 * Events the JavaScript bridge raises on the controller: close, screen shown and result JSON.
 */
package compliance.renderer

internal interface PluginListener {
    fun onWebAppClosed()

    fun onScreenShown(screen: String)

    fun onScreenResult(complianceModuleData: String)
}
