package mraid.browser

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.activity.init.NavigationProvider
import com.ixtenix.mytalkingtomfriends2.aligames.R

/**
 * Click listener on the loading screen, chosen by [kind]: 1 is the age badge, which opens the age
 * reminder.
 */
class ActivityClickListener(
    private val activity: FragmentActivity,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            1 -> NavigationProvider.getNavigation(activity).navigateById(R.id.fls_navigation_age_reminder)
        }
    }
}
