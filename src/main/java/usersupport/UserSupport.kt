/*
 * Contract for showing support screens, pending-message status, listener registration and
 * availability.
 */
package usersupport

import bridge.UserSupportListener

interface UserSupport {
    fun showDialog()

    suspend fun loadMessages(): Boolean

    fun setListener(listener: UserSupportListener?)

    suspend fun isAvailable(): Boolean

    fun showCenter()

}
