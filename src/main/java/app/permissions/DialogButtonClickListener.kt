/*
 * Click handler for permission dialog buttons: it passes its fixed result code to the activity's
 * navigation, then dismisses the dialog.
 */
package app.permissions

import android.view.View
import com.ixtenix.felis.permissions.PermissionDialogFragment
import app.activity.init.NavigationProvider

class DialogButtonClickListener(
    private val fragment: PermissionDialogFragment,
    private val resultCode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        NavigationProvider.getNavigation(fragment.requireActivity()).setResult(resultCode)
        fragment.dismiss()
    }
}
