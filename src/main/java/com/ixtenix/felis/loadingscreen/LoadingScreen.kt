/*
 * Declares the loading-screen contract as a Component over Context: show it inside an activity's
 * views, update progress and text, then hide or reset it.
 */
package com.ixtenix.felis.loadingscreen

import android.content.Context

import androidx.fragment.app.FragmentActivity

import component.Component

interface LoadingScreen : Component<Context> {
    fun show(
        activity: FragmentActivity, mainViewId: Int, loadingScreenViewId: Int
    )

    fun reset()

    fun hide()

    fun setProgress(percent: Float)

    fun setProgressText(text: String, linesCurrent: Int = -1, linesMax: Int = -1)
}
