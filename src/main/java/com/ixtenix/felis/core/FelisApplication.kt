/*
 * Routes every SharedPreferences lookup through PreferencesFactory.wrapPreferences, and the
 * override is final so no subclass can skip that wrapping.
 */
package com.ixtenix.felis.core

import android.app.Application
import android.content.SharedPreferences
import app.preferences.async.PreferencesFactory

open class FelisApplication : Application() {

    final override fun getSharedPreferences(name: String?, mode: Int): SharedPreferences =
        PreferencesFactory.wrapPreferences(
            this,
            name,
            super.getSharedPreferences(name, mode)
        )
}
