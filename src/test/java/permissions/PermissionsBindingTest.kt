/*
 * Asks for the camera through the activity's permissions binding after a full app start. It
 * follows the request through the explanation dialog, the system request and a granted result,
 * checking exactly what reaches the engine.
 */
package permissions

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import com.ixtenix.felis.permissions.PermissionDialogFragment
import com.ixtenix.mytalkingtomfriends2.aligames.R
import felis.start.ProcessStartRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import testing.closePostLoadingDialog
import testing.delivered
import testing.idleMainUntil
import testing.mainActivity
import testing.navigationDialog

/**
 * The engine asks MainActivity for the camera: the explanation dialog opens; its button leads to the
 * system request; the user's grant reaches the engine as the permission's state (GRANTED, 0).
 */
@RunWith(ProcessStartRunner::class)
class PermissionsBindingTest {

    @Test
    fun explainedCameraRequestGrantedReachesTheEngine() {
        val activity = mainActivity().get()
        activity.closePostLoadingDialog()

        activity.getPermissions().requestOptionalPermission("Camera", true, false)
        idleMainUntil { navigationDialog<PermissionDialogFragment>(activity) != null }
        // No system request yet: the explanation dialog must come first.
        assertNull(shadowOf(activity).lastRequestedPermission)

        navigationDialog<PermissionDialogFragment>(activity)!!.requireDialog().findViewById<View>(R.id.btn_positive)!!.performClick()
        // The system request appears only after the dialog's positive button is clicked.
        idleMainUntil { shadowOf(activity).lastRequestedPermission != null }
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())

        // Robolectric does not deliver permission results itself. The grant makes later permission
        // checks agree, and the test then calls onRequestPermissionsResult with the recorded
        // request code.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val result = "NativeInterface._OnPermissionRequestResult({\"Camera\":0})"
        idleMainUntil { result in delivered() }
        // Exactly one permission-related message reached the engine.
        assertEquals(listOf(result), delivered().filter { "Permission" in it })
    }
}
