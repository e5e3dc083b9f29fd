/*
 * Holds the navigation argument that names the manifest permission of a system permission screen,
 * and rebuilds it from a fragment's argument bundle.
 */
package app.permissions

import android.os.Bundle
import androidx.navigation.NavArgs

data class SystemPermissionFragmentArgs(
    val manifestPermission: String
) : NavArgs
{
    companion object
    {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SystemPermissionFragmentArgs
        {
            // The class loader is set before any value is read from the bundle.
            bundle.setClassLoader(SystemPermissionFragmentArgs::class.java.classLoader)
            // A missing key and a key holding null both throw IllegalArgumentException, so a built
            // instance never holds null.
            if (bundle.containsKey("manifestPermission"))
            {
                val manifestPermission: String? = bundle.getString("manifestPermission")
                if (manifestPermission != null)
                {
                    return SystemPermissionFragmentArgs(manifestPermission)
                } else
                {
                    throw IllegalArgumentException("Argument \"manifestPermission\" is marked as non-null but was passed a null value.")
                }
            } else
            {
                throw IllegalArgumentException("Required argument \"manifestPermission\" is missing and does not have an android:defaultValue");
            }
        }
    }
}
