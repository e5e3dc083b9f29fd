/*
 * Fragment that, when created, registers with the activity's Navigation a back-press handler that
 * claims every back press, passing itself along with that handler.
 */
package com.ixtenix.felis.navigation.impl

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.activity.init.NavigationProvider

internal class CustomDestinationFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        NavigationProvider.getNavigation(requireActivity()).addBackPressHandler(this, CustomDestinationCallback())
    }
}
