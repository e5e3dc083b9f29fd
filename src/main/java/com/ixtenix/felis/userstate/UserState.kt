/*
 * Declares user-data clearing, and a marker that is interned on every read.
 */
package com.ixtenix.felis.userstate

import names.intern.NameInterner
import names.intern.Named

interface UserState {

    val marker: Named
        get() = NameInterner.intern("UserState")

    fun clearUserData()
}
