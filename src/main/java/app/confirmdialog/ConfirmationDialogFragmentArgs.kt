/*
 * Holds the arguments of a confirmation dialog and rebuilds them from a navigation Bundle.
 * fromBundle reads the five keys in declaration order and throws IllegalArgumentException on the
 * first one that is absent. For the four strings, it also throws when the key is present but holds
 * null. An instance is created only after every value has been read.
 */
package app.confirmdialog

import android.os.Bundle
import androidx.navigation.NavArgs

data class ConfirmationDialogFragmentArgs(
    val title: String,
    val message: String,
    val positiveButton: String,
    val negativeButton: String,
    val isCancelable: Boolean
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConfirmationDialogFragmentArgs {
            bundle.classLoader = ConfirmationDialogFragmentArgs::class.java.classLoader
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                // The empty branch means a non-null value needs no further handling.
                if (__title != null) {
                } else {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            // Because checks run in order, a bundle missing both title and message reports only
            // title.
            val __message : String?
            if (bundle.containsKey("message")) {
                __message = bundle.getString("message")
                if (__message != null) {
                } else {
                    throw IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"message\" is missing and does not have an android:defaultValue")
            }
            val __positiveButton : String?
            if (bundle.containsKey("positiveButton")) {
                __positiveButton = bundle.getString("positiveButton")
                if (__positiveButton != null) {
                } else {
                    throw IllegalArgumentException("Argument \"positiveButton\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"positiveButton\" is missing and does not have an android:defaultValue")
            }
            val __negativeButton : String?
            if (bundle.containsKey("negativeButton")) {
                __negativeButton = bundle.getString("negativeButton")
                if (__negativeButton != null) {
                } else {
                    throw IllegalArgumentException("Argument \"negativeButton\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"negativeButton\" is missing and does not have an android:defaultValue")
            }
            val __cancelable : Boolean
            // getBoolean returns a primitive, so there is no null check. The key is still
            // required, so an absent key throws instead of defaulting to false.
            if (bundle.containsKey("isCancelable")) {
                __cancelable = bundle.getBoolean("isCancelable")
            } else {
                throw IllegalArgumentException("Required argument \"isCancelable\" is missing and does not have an android:defaultValue")
            }
            // Reaching this point means all five values were found, and the string locals are
            // smart-cast to non-null.
            return ConfirmationDialogFragmentArgs(__title, __message, __positiveButton, __negativeButton, __cancelable)
        }
    }
}
