/*
 * Tells whether the store group string resource equals chinageneral, compared exactly and
 * case-sensitively.
 */
package app.util4

import android.content.Context
import com.ixtenix.mytalkingtomfriends2.aligames.R

class AppStoreChecker {
    companion object {
        @JvmStatic
        fun isChinaStoreGroup(context: Context): Boolean {
            return "chinageneral" == context.getString(R.string.felis_app_store_group)
        }

    }
}
