/*
 * Base dialog fragment that shows a dialog with no title and a transparent window background,
 * which outside touches do not dismiss, and inflates its content through a view binding.
 * onCreateView stores the binding before calling setUpViews, so subclasses can use binding there.
 * onDestroy clears it.
 */
package app.confirmdialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import app.ui.binding.ViewBindingInflater
import androidx.viewbinding.ViewBinding as a_2

abstract class ViewBindingDialogFragment<VB : a_2> : DialogFragment() {

    var binding: VB? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ViewBindingInflater(LayoutInflater.from(context), container, false) as VB
        setUpViews()

        return binding?.root
    }

    abstract fun setUpViews()

    override fun onDestroy() {
        super.onDestroy()
        // Released in onDestroy, so binding is null once the fragment is destroyed, and later
        // readers must handle null.
        binding = null
    }
}
