/*
 * Declares a feature built as a Component over Context, identified by id, with a support flag and
 * an optional result callback that does nothing by default.
 */
package com.ixtenix.felis.core.info.systemfeature

import android.content.Context
import android.content.Intent
import component.Component

interface SystemFeature : Component<Context> {
    val id: String
    val isSupported: Boolean


    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
