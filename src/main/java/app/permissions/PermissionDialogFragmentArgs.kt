/*
 * Carries the four integer arguments of the permission dialog and converts them to and from a
 * Bundle under the keys textId, iconDrawableId, positiveButtonId and cancelButtonId. toBundle
 * writes every field, and fromBundle reads them back. The key strings in both methods must stay
 * identical for a round trip to work.
 */
package app.permissions

import android.os.Bundle
import androidx.navigation.NavArgs

data class PermissionDialogFragmentArgs(
    val textId: Int,
    val iconDrawableId: Int,
    val positiveButtonId: Int,
    val cancelButtonId: Int
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PermissionDialogFragmentArgs {
            // Sets the class loader before any read, so unparcelling uses the loader of this
            // class.
            bundle.classLoader = PermissionDialogFragmentArgs::class.java.classLoader
            val textId: Int
            // containsKey is checked because getInt returns 0 for a missing key, which could not
            // be told apart from a stored 0.
            if (bundle.containsKey("textId")) {
                textId = bundle.getInt("textId")
            } else {
                throw IllegalArgumentException("Required argument \"textId\" is missing and does not have an android:defaultValue")
            }
            val iconDrawableId: Int
            if (bundle.containsKey("iconDrawableId")) {
                iconDrawableId = bundle.getInt("iconDrawableId")
            } else {
                throw IllegalArgumentException("Required argument \"iconDrawableId\" is missing and does not have an android:defaultValue")
            }
            val positiveButtonId: Int
            if (bundle.containsKey("positiveButtonId")) {
                positiveButtonId = bundle.getInt("positiveButtonId")
            } else {
                throw IllegalArgumentException("Required argument \"positiveButtonId\" is missing and does not have an android:defaultValue")
            }
            val cancelButtonId: Int
            if (bundle.containsKey("cancelButtonId")) {
                cancelButtonId = bundle.getInt("cancelButtonId")
            } else {
                throw IllegalArgumentException("Required argument \"cancelButtonId\" is missing and does not have an android:defaultValue")
            }
            // Reached only when all four keys exist. A bundle with textId 5 but no cancelButtonId
            // passes the first three checks and then throws at the fourth.
            return PermissionDialogFragmentArgs(textId, iconDrawableId, positiveButtonId, cancelButtonId)
        }
    }

    fun toBundle(): Bundle {
        // Inside apply the Bundle is the receiver, so the qualified this names the args object
        // whose fields are written.
        return Bundle().apply {
            putInt("textId", this@PermissionDialogFragmentArgs.textId)
            putInt("iconDrawableId", this@PermissionDialogFragmentArgs.iconDrawableId)
            putInt("positiveButtonId", this@PermissionDialogFragmentArgs.positiveButtonId)
            putInt("cancelButtonId", this@PermissionDialogFragmentArgs.cancelButtonId)
        }
    }
}
