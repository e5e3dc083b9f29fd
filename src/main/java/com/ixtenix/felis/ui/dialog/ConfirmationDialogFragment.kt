/*
 * Builds an alert dialog from an inflated layout whose title, message and two button labels come
 * from navigation arguments. onCreateDialog looks up each required view in turn and tracks the id
 * it is checking, so a missing view can be reported by its resource name. A button whose label
 * argument equals the "Destination.DEFAULT_VALUE" marker is hidden together with the spacer, and
 * the whole button row goes when neither button stays visible. The positive button sets a result
 * through the activity's navigation before dismissing, while the negative button only dismisses.
 */
package com.ixtenix.felis.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import com.ixtenix.mytalkingtomfriends2.aligames.R
import app.activity.init.NavigationProvider
import app.confirmdialog.ConfirmationDialogFragmentArgs
import androidx.navigation.NavArgsLazy

open class ConfirmationDialogFragment : DialogFragment() {

    /**
     * Arguments are read lazily on first access, so a fragment created without an arguments bundle
     * fails at that point with IllegalStateException rather than at construction.
     */
    private val args: ConfirmationDialogFragmentArgs by NavArgsLazy(ConfirmationDialogFragmentArgs::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val root = layoutInflater.inflate(R.layout.fls_ui_confirmation_dialog, null, false)

        // Id of the view being looked up, reported when it is missing from the layout.
        var missingId = R.id.btn_negative
        // Each lookup proceeds only when the previous view was found; on the first null the
        // nesting falls through to the throw at the end, with missingId still naming that view.
        val btnNegative = root.findViewById<View>(missingId) as AppCompatButton?
        if (btnNegative != null) {
            missingId = R.id.btn_positive
            val btnPositive = root.findViewById<View>(missingId) as AppCompatButton?
            if (btnPositive != null) {
                missingId = R.id.button_space
                val buttonSpace = root.findViewById<View>(missingId) as Space?
                if (buttonSpace != null) {
                    missingId = R.id.buttons_container
                    val buttonsContainer = root.findViewById<View>(missingId) as LinearLayout?
                    if (buttonsContainer != null) {
                        missingId = R.id.tv_message
                        val tvMessage = root.findViewById<View>(missingId) as TextView?
                        if (tvMessage != null) {
                            missingId = R.id.tv_title
                            val tvTitle = root.findViewById<View>(missingId) as TextView?
                            if (tvTitle != null) {
                                // The cast assumes the layout's root element is a LinearLayout;
                                // any other root type throws ClassCastException here.
                                val rootLayout = root as LinearLayout

                                with(args) {
                                    tvTitle.text = title
                                    tvMessage.text = message

                                    // The marker string stands for an unset label: for example,
                                    // positiveButton equal to "Destination.DEFAULT_VALUE" yields
                                    // null here, so the else branch hides the button.
                                    val positiveButtonText =
                                        positiveButton.takeIf { it != "Destination.DEFAULT_VALUE" }

                                    if (positiveButtonText != null) {
                                        btnPositive.text = positiveButtonText
                                        btnPositive.setOnClickListener {
                                            // The confirmation goes back as result code 2; the
                                            // negative button and cancelling pass none.
                                            NavigationProvider.getNavigation(requireActivity()).setResult(RESULT_CONFIRMED)
                                            dialog?.dismiss()
                                        }
                                    } else {
                                        // The spacer only separates two buttons, so it is hidden
                                        // whenever either one is; hiding it twice when both labels
                                        // are unset has no further effect.
                                        btnPositive.visibility = View.GONE
                                        buttonSpace.visibility = View.GONE
                                    }

                                    val negativeButtonText =
                                        negativeButton.takeIf { it != "Destination.DEFAULT_VALUE" }

                                    if (negativeButtonText != null) {
                                        btnNegative.text = negativeButtonText
                                        btnNegative.setOnClickListener {
                                            dialog?.dismiss()
                                        }
                                    } else {
                                        btnNegative.visibility = View.GONE
                                        buttonSpace.visibility = View.GONE
                                    }
                                }

                                // With both labels unset, both buttons are GONE and the empty row
                                // is removed, so the dialog shows only the title and message.
                                if (!(btnPositive.visibility == View.VISIBLE ||
                                        btnNegative.visibility == View.VISIBLE)
                                ) {
                                    buttonsContainer.visibility = View.GONE
                                }

                                val alert = AlertDialog.Builder(requireContext()).apply {
                                    setView(rootLayout)
                                }.create()

                                with(args) {
                                    // The qualifier is needed because inside with(args) the bare
                                    // name resolves to the argument; the value is applied to the
                                    // fragment, which controls whether back presses and outside
                                    // taps dismiss the dialog.
                                    this@ConfirmationDialogFragment.isCancelable = isCancelable
                                }

                                // A transparent window background leaves only the inflated
                                // layout's own background visible.
                                alert.window?.setBackgroundDrawableResource(android.R.color.transparent)

                                return alert
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the id is turned into its resource name for
        // the exception message.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    companion object {
        const val initialValue = 0

        private const val RESULT_CONFIRMED = 2
    }
}
