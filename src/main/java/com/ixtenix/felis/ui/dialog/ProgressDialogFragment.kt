/*
 * Shows a dialog that cannot be cancelled and holds only a large progress bar, on a transparent
 * window with the system bars hidden until the user swipes them back in. The bar is kept in a
 * field so that onPause can schedule a redraw on it.
 */
package com.ixtenix.felis.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment

class ProgressDialogFragment : DialogFragment() {

    private var progressBar: ProgressBar? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        //  Setting progress bar.
        progressBar = ProgressBar(activity, null, android.R.attr.progressBarStyleLarge)

        // Setting dialog.
        val alert = AlertDialog.Builder(requireContext()).apply {
            setView(progressBar)
        }.create()

        // Back presses and outside taps cannot dismiss it; it closes only when the fragment is
        // dismissed.
        isCancelable = false
        alert.window?.let { window ->
            window.setBackgroundDrawableResource(android.R.color.transparent)

            // Insets controller for the platform version, used to hide the system bars.
            val insetsController = WindowInsetsControllerCompat(window, window.decorView)
            insetsController.hide(WindowInsetsCompat.Type.systemBars())
            insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }

        return alert
    }

    override fun onPause() {
        super.onPause()
        // When the fragment is paused but not being removed, the bar redraws itself 200 ms later;
        // nothing is scheduled once the fragment is on its way out.
        if (!isRemoving) {
            progressBar?.let { bar ->
                bar.postDelayed({ bar.invalidate() }, 200L)
            }
        }
    }
}
