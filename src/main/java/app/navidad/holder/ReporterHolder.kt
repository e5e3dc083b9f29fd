package app.navidad.holder

/**
 * Single process-wide slot for the VAST renderers' shared parts. The first VAST load fills it.
 */
object ReporterHolder {
    lateinit var reporter: ReporterInstance

    val initialized: Boolean
        get() = ::reporter.isInitialized
}
