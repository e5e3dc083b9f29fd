package app.navidad.holder

/**
 * Single process-wide slot. It stays null until something assigns it, so readers must handle null.
 */
object ReporterHolder {
    var reporter: Reporter? = null
}
