/*
 * Common contract for video galleries: canOpen tests a URL, open shows it and later calls onExit,
 * and reachability comes from the activity's navigation.
 */
package com.ixtenix.felis.videogallery.core.impl

import androidx.fragment.app.FragmentActivity
import app.activity.init.Destination
import app.activity.init.NavigationProvider

interface VideoGallery {

    fun isDestinationReachable(destination: Destination, activity: FragmentActivity): Boolean =
            NavigationProvider.getNavigation(activity).canNavigateTo(destination)

    fun canOpen(url: String): Boolean

    fun open(url: String, source: String? = null, onExit: (videoFinishValue: String?) -> Unit = {})
}
