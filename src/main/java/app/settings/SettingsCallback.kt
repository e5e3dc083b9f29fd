/*
 * Gets start, stop, error and loaded-items notifications, with untyped items.
 */
package app.settings

interface SettingsCallback {
    fun onStart()
    fun onStop()
    fun onError()
    fun onItemsLoaded(items: ArrayList<*>)
}
