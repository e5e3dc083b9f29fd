package androidx.core.view

/** Callback pair (start, end) that AppUtils answers with no-ops. */
interface f1_2 {
    fun a()

    fun c()
}
