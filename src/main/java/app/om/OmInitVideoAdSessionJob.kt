package app.om

import android.view.View

class OmInitVideoAdSessionJob(
    private val adSessions: List<OmVerificationResource>,
    private val controller: OmController,
    private val viewMap: LinkedHashMap<View, dc.g_2>,
    private val adView: View
) {
    fun execute(): dc.m_2? {
        // Returns null without building a session when cc.a_2.a.a is false.
        if (!cc.a_2.a.a) return null
        return try {
            // Video ad session configuration with native owners
            val config = dc.c_2.a(
                dc.f_2.VIDEO,
                dc.j_2.NATIVE,
                dc.j_2.NATIVE
            )

            // Copies the list, so later changes to adSessions do not reach the session.
            val resources = ArrayList(adSessions)
            val partner = controller.partner
            val label = controller.label
            z9.a_2.k(partner, "Partner is null")
            z9.a_2.k(label, "OM SDK JS script content is null")

            val session = dc.b_2.b(
                config,
                dc.d_2(
                    partner,
                    null,
                    label,
                    resources,
                    dc.e_2.NATIVE
                )
            )

            // adView is handed to the session before any view from the map.
            session.d(adView)

            // Each view of the map is added to the session on its own
            viewMap.forEach {
                // A failing entry is skipped here so the rest of the map is still added.
                try {
                    it.value.toString()
                    session.a(it.key, it.value, null)
                } catch (_: Throwable) {
                    // In case of errors, we should not break the process
                    it.value.toString()
                }
            }

            // Any Throwable above gives null, so callers must handle it.
            session
        } catch (_: Throwable) {
            // In case of errors, we should not break the process
            null
        }
    }
}
