package com.ixtenix.felis.loadingscreen

import android.content.Context

import androidx.fragment.app.p_2

import components.Component

interface LoadingScreen : Component<Context> {
    fun show(
        fragmentManager: p_2, currentProgress: Int, estimatedCurrentProgress: Int
    )

    fun reset()

    fun hide()

    fun setProgress(percent: Float)

    /**
     * Both line counts default to -1 when a caller omits them.
     */
    fun setProgressText(text: String, linesCurrent: Int = -1, linesMax: Int = -1)
}
