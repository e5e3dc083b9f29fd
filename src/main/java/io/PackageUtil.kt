package io

import android.content.Context
import app.util4.SecurityUtil

/** Package name and hex helpers for the package signature lookups. */
object PackageUtil {
    @JvmStatic
    fun resolvePackageName(context: Context?): String = context?.packageName.orEmpty()

    @JvmStatic
    fun toHex(bytes: ByteArray): String = SecurityUtil.toHex(bytes)
}
