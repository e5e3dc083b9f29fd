package app.ui.listeners

import android.view.View
import androidx.media3.ui.c_2
import com.ixtenix.felis.usersupport.dialog.UserSupportDialogFragment
import com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.nativefeatures.browser.MraidInternalBrowser
import kotlinx.coroutines.launch
import viewutil.LoadingViewUtils

/**
 * A view click listener that runs one of several actions, chosen by [action], on [target].
 */
class ActionClickHandler(
    /**
     * An integer code that identifies an action to be performed.
     */
    private val action: Int,
    /**
     * The target view, fragment or dialog that this listener is supposed to touch.
     */
    private val target: Any,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                (target as c_2.i_2).`this$0$`.let {
                    if (it.B0?.isCommandAvailable(29) == true) {
                        it.B0.setTrackSelectionParameters(
                            it.B0.getTrackSelectionParameters().buildUpon()
                                .clearOverridesOfType(3)
                                .setIgnoredTextSelectionFlags(-3)
                                .setPreferredTextLanguage(null)
                                .setPreferredTextRoleFlags(0)
                                .build()
                        )
                        it.q.dismiss()
                    }
                }
            }

            1 -> {
                (target as UserSupportDialogFragment).let {
                    it.m0?.dismiss()
                    LoadingViewUtils.getViewScope(it).launch { openUserSupportChat(it) }
                }
            }

            else -> {
                (target as MraidInternalBrowser).let {
                    if (it.webView.canGoBack()) {
                        it.webView.goBack()
                    }
                }
            }
        }
    }
}
