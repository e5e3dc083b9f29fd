/*
 * Maps each permission the engine can request to its Android manifest name, the text shown with
 * the request and an optional icon name. The two lookups find an entry by the engine's id or by
 * the manifest name. Each throws IllegalArgumentException when nothing matches.
 */
package com.ixtenix.felis.permissions

import android.Manifest
import com.ixtenix.mytalkingtomfriends2.aligames.R

/**
 * The permissions the engine can ask for, by the id it sends. PermissionCheck keys its SDK rules
 * on the ordinal: camera first, notifications third, storage writing fifth.
 */
enum class Permission(
    val permissionId: String,
    val manifestPermission: String,
    val textResId: Int?,
    val iconName: String?,
) {
    CAMERA("Camera", Manifest.permission.CAMERA, R.string.fls_permission_camera_text, "fls_permission_icon_camera"),
    MICROPHONE("Microphone", Manifest.permission.RECORD_AUDIO, R.string.fls_permission_microphone_text, "fls_permission_icon_microphone"),
    /**
     * POST_NOTIFICATIONS is given as a literal string. Notifications and both storage entries
     * carry no icon name.
     */
    NOTIFICATIONS("Notifications", "android.permission.POST_NOTIFICATIONS", R.string.fls_permission_notifications_text, null),
    READ_STORAGE("ReadStorage", Manifest.permission.READ_EXTERNAL_STORAGE, R.string.fls_permission_storage_text, null),
    /**
     * Reading and writing storage share one text resource.
     */
    WRITE_STORAGE("WriteStorage", Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.fls_permission_storage_text, null);

    companion object {
        fun fromId(permissionId: String): Permission =
            entries.firstOrNull { it.permissionId == permissionId }
                ?: throw IllegalArgumentException("Unknown permission id '$permissionId'")

        fun fromManifestPermission(manifestPermission: String): Permission =
            entries.firstOrNull { it.manifestPermission == manifestPermission }
                ?: throw IllegalArgumentException("Unknown permission '$manifestPermission'")
    }
}
