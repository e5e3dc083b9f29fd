/*
 * Dialog fragment that shows a permission message with an optional icon and up to two buttons, all
 * taken from PermissionDialogFragmentArgs. On creation it sets result 2 on the Navigation as the
 * default answer. The positive and cancel buttons get click listeners built with codes 1 and 2. A
 * button whose string id is 0 is hidden, and without a cancel button the dialog cannot be
 * cancelled. A zero icon id hides the icon and pads the text instead.
 */
package com.ixtenix.felis.permissions

import android.app.Dialog
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.Barrier
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import com.ixtenix.mytalkingtomfriends2.aligames.R
import app.activity.init.NavigationProvider
import app.permissions.DialogButtonClickListener
import app.permissions.PermissionDialogFragmentArgs

class PermissionDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The default matches the cancel button's code, so closing the dialog without the positive
        // button reads as not granted in the controller's fix-it handling.
        NavigationProvider.getNavigation(requireActivity()).setResult(2)
    }

    /**
     * Read from the fragment's arguments, which the controller fills from
     * PermissionDialogFragmentArgs.toBundle.
     */
    val args: PermissionDialogFragmentArgs by navArgs()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // There is no parent because the view is handed to the AlertDialog through setView.
        val view = layoutInflater.inflate(R.layout.fls_permission_dialog, null, false)

        // every view of the layout is required
        val cancelButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btn_cancel)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btn_cancel))
        val positiveButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btn_positive)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btn_positive))
        // The barrier is only checked for presence and is not used afterwards.
        ViewBindings.findChildViewById<Barrier>(view, R.id.content_barrier)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.content_barrier))
        val iconView = ViewBindings.findChildViewById<ImageView>(view, R.id.img_icon)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.img_icon))
        val textView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_text)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_text))

        // Throws ClassCastException if the layout root is not a FrameLayout.
        val dialogRootView = view as FrameLayout

        positiveButton.apply {
            val positiveButtonId = args.positiveButtonId
            if (positiveButtonId == 0) {
                isVisible = false
            } else {
                setText(positiveButtonId)

                setOnClickListener(DialogButtonClickListener(this@PermissionDialogFragment, 1))
            }
        }

        cancelButton.apply {
            val cancelButtonId = args.cancelButtonId
            if (cancelButtonId == 0) {
                isVisible = false
            } else {
                setText(cancelButtonId)

                setOnClickListener(DialogButtonClickListener(this@PermissionDialogFragment, 2))
            }
        }

        iconView.apply {
            // A zero id hides the icon and gives the text a top padding from
            // fls_permission_dialog_text_spacing, keeping its other paddings.
            args.iconDrawableId.takeIf { it != 0 }?.let { setImageResource(it) } ?: run {
                isVisible = false

                textView.apply {
                    setPadding(paddingLeft, this@PermissionDialogFragment.resources.getDimensionPixelOffset(R.dimen.fls_permission_dialog_text_spacing), paddingRight, paddingBottom)
                }
            }
        }

        textView.apply {
            setText(args.textId)
        }

        return AlertDialog.Builder(requireContext())
            .setView(dialogRootView)
            .create()
            .also {
                // the dialog can be cancelled only when it has a cancel button
                isCancelable = args.cancelButtonId != 0
                // A transparent window background leaves only the inflated layout's own background
                // visible.
                it.window?.setBackgroundDrawableResource(android.R.color.transparent)
            }
    }

    companion object {
        internal const val DEFAULT_REQUEST_CODE = 0
    }
}
