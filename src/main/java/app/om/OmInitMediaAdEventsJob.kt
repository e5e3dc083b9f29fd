package app.om

class OmInitMediaAdEventsJob(
    private val session: dc.b_2
) {
    /**
     * Any Throwable gives null, so callers must handle a missing result.
     */
    fun execute(): ec.b_2? {
        return try {
            ec.b_2.a(session)
        } catch (_: Throwable) {
            null
        }
    }
}
