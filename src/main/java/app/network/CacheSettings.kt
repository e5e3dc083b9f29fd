/*
 * Mutable cache switch that is true unless changed, read when building the default cache options.
 */
package app.network

class CacheSettings {
    var enabled = true
}
