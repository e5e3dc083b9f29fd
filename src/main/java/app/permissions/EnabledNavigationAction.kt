package app.permissions

import app.activity.init.NavigationHelper

class EnabledNavigationAction :
    NavigationHelper<Unit>()
{
    /**
     * Always enabled.
     */
    override val isEnabled: Boolean = true

    override fun navigate(p1: Unit)
    {
        val log = LOG
    }
}
