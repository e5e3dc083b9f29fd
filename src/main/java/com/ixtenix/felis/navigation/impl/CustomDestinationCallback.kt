/*
 * Back-press handler that returns true for every back press, claiming each as handled.
 */
package com.ixtenix.felis.navigation.impl

import com.ixtenix.felis.navigation.Navigation

internal class CustomDestinationCallback : Navigation.BackPressHandler {

    override fun handleBackPress(): Boolean {
        return true
    }
}
