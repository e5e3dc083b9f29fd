package androidx.activity

import java.util.UUID

/** Shared static helpers. */
object i0_2 {
    /** A fresh random prefix for a generated id (32 hex digits). */
    @JvmStatic
    fun l(): String = UUID.randomUUID().toString().replace("-", "")
}
