/*
 * Contract for checking and requesting permissions, together with the Parcelable request type, the
 * result type and a callback for results. PermissionRequest carries a permission and flags
 * choosing which dialogs the flow may show. It is written to a Parcel as the enum name followed by
 * three booleans stored as ints, and CREATOR reads the values back in exactly that order.
 */
package com.ixtenix.felis.permissions

import android.os.Parcel
import android.os.Parcelable
import app.permissions.PermissionState

interface PermissionRequester {

    suspend fun checkPermission(permission: Permission): PermissionState

    /**
     * requestCode defaults to Int.MAX_VALUE when the caller passes none.
     */
    fun requestPermission(
        permissionRequest: PermissionRequest,
        requestCode: Int = Int.MAX_VALUE,
    )

    data class PermissionRequest(
        val permission: Permission,
        val isPermissionCrucial: Boolean = true,
        val showExplanationDialogs: Boolean = true,
        val showFixItDialog: Boolean = true,
    ) : Parcelable {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The name is read back with Permission.valueOf, so renaming an entry breaks parcels
            // written under the old name.
            dest.writeString(permission.name)
            dest.writeInt(if (isPermissionCrucial) 1 else 0)
            dest.writeInt(if (showExplanationDialogs) 1 else 0)
            dest.writeInt(if (showFixItDialog) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<PermissionRequest> {
            override fun createFromParcel(parcel: Parcel): PermissionRequest {
                return PermissionRequest(
                    Permission.valueOf(parcel.readString()!!),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<PermissionRequest?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class PermissionRequestResult(val permission: Permission, val permissionState: PermissionState, val wasDialogShown: Boolean)

    fun interface PermissionResultCallback {
        fun onResult(result: PermissionRequestResult)
    }
}
