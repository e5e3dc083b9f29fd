/*
 * Builds the age-reminder screen: it inflates a layout, checks that five expected child views
 * exist, wires the exit image to the activity's navigation back action, and fills the content text
 * from two string resources. Only the exit image and the content text are used after the checks;
 * the other three lookups only confirm that the layout has them.
 */
package com.ixtenix.felis.loadingscreen

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import androidx.viewbinding.ViewBindings

import app.activity.init.NavigationProvider

import com.ixtenix.mytalkingtomfriends2.aligames.R

internal class AgeReminderFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent and attachToRoot false, so no container layout params are
        // applied here; the returned view is attached by the fragment machinery.
        val view = inflater.inflate(R.layout.fls_ls_age_reminder_dialog, null, false)

        // Each lookup throws NullPointerException with the resource name when the layout lacks
        // that id, so a mismatched layout fails at creation rather than later.
        val imgExit = ViewBindings.findChildViewById<View>(view, R.id.imgExit) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.imgExit))
            )
        ViewBindings.findChildViewById<View>(view, R.id.imgHeader) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.imgHeader))
            )
        ViewBindings.findChildViewById<View>(view, R.id.scrollView) as ScrollView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.scrollView))
            )
        val txtContent = ViewBindings.findChildViewById<View>(view, R.id.txtContent) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.txtContent))
            )
        ViewBindings.findChildViewById<View>(view, R.id.txtHeader) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.txtHeader))
            )

        // The cast requires the layout root to be a ConstraintLayout; any other root type throws
        // ClassCastException.
        val root = view as ConstraintLayout

        // Closing goes through the activity's Navigation.handleBack rather than removing this
        // fragment directly.
        imgExit.setOnClickListener { NavigationProvider.getNavigation(requireActivity()).handleBack() }

        val context: Context = requireContext()
        // The generic reminder text and the game-specific text are joined with a single space
        // between them.
        txtContent.text =
            "${context.getString(R.string.fls_loading_screen_cn_age_reminder_dialog_content)} ${context.getString(R.string.fls_loading_screen_cn_age_reminder_game_specific)}"

        return root
    }
}
