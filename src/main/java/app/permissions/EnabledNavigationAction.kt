/*
 * Navigation helper that takes no argument and whose shouldAnimate always answers true.
 */
package app.permissions

import app.activity.init.NavigationHelper

class EnabledNavigationAction :
    NavigationHelper<Unit>()
{
    /**
     * Always animated.
     */
    override fun shouldAnimate(): Boolean = true

    override fun navigate(p1: Unit?)
    {
        val log = LOG
    }
}
