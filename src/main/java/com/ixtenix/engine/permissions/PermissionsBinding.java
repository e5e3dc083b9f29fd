/*
 * Engine-facing permissions keyed by string id. The engine can attach the activity, read an int
 * state, request a permission as crucial or optional with two dialog flags, or open system
 * settings.
 */
package com.ixtenix.engine.permissions;

import androidx.fragment.app.FragmentActivity;

public interface PermissionsBinding {
    void attachActivity(FragmentActivity activity);

    int getPermissionState(String permissionId);

    void requestCrucialPermission(String permissionId, boolean showExplanationDialogs, boolean showFixItDialog);

    void requestOptionalPermission(String permissionId, boolean showExplanationDialogs, boolean showFixItDialog);

    void requestPermissionViaSystemSettings(String permissionId);
}
