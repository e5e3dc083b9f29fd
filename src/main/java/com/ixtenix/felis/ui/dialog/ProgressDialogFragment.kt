package com.ixtenix.felis.ui.dialog

import logging.d0_2
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.e0_2
import androidx.core.view.r1_2
import androidx.core.view.s1_2
import androidx.core.view.t1_2
import androidx.fragment.app.DialogFragment

class ProgressDialogFragment : DialogFragment() {

    /**
     * Kept so onPause can schedule a redraw; stays null until onCreateDialog runs.
     */
    private var progressBar: ProgressBar? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        //  Setting progress bar.
        progressBar = ProgressBar(activity, null, android.R.attr.progressBarStyleLarge)

        // Setting dialog.
        val alert = AlertDialog.Builder(requireContext()).apply {
            setView(progressBar)
        }.create()

        // Back presses and outside touches never dismiss this dialog; it has to be dismissed from
        // code.
        isCancelable = false
        alert.window?.let { window ->
            window.setBackgroundDrawableResource(android.R.color.transparent)

            // Insets controller implementation picked by platform version, used to hide the system bars.
            val keyboardController = e0_2(window.decorView)
            val sdkInt = Build.VERSION.SDK_INT
            val insetsController: d0_2 = when {
                sdkInt >= 30 -> t1_2(window, keyboardController)
                sdkInt >= 26 -> s1_2(window, keyboardController)
                else -> r1_2(window, keyboardController)
            }
            insetsController.H(WindowInsetsCompat.Type.systemBars())
            insetsController.R()
        }

        return alert
    }

    override fun onPause() {
        super.onPause()
        // Unless the fragment is being removed, the bar is redrawn 200 ms after pausing.
        if (!isRemoving) {
            progressBar?.let { bar ->
                bar.postDelayed({ bar.invalidate() }, 200L)
            }
        }
    }
}
