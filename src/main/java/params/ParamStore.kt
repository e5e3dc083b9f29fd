package params

/**
 * The report parameters that the app.netutil helpers collect: string values by key.
 */
class ParamStore {
    private val values = HashMap<String, String>()

    @Synchronized
    fun get(key: String, default: String): String = values[key] ?: default

    @Synchronized
    fun put(key: String, value: String) {
        values[key] = value
    }

    /** What the helpers record while they run: the exceptions their tasks threw. */
    val record = Record()

    class Record {
        @JvmField
        val exceptions: MutableList<Throwable> = java.util.Collections.synchronizedList(ArrayList())
    }
}
