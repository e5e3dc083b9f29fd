package app.navigation

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.activity.init.NavigationProvider
import com.ixtenix.felis.navigation.Navigation

/** The activity's navigation, under the name the channel interstitial looks it up by. */
fun findNavigation(activity: Activity): Navigation = NavigationProvider.getNavigation(activity as FragmentActivity)
