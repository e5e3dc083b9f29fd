/*
 * Adapts one Function1 type to several unrelated callbacks: the kind value picks a branch, and
 * that branch casts both target and input to the types it expects. A kind paired with the wrong
 * target or input type fails with ClassCastException only when invoke runs. Most branches return
 * Unit; kind 4 returns a newly built Throwable, and kinds 0 and 3 can throw.
 */
package webview

import android.os.Bundle
import android.view.View
import com.ixtenix.felis.permissions.Permission
import com.ixtenix.felis.permissions.PermissionRequester
import com.ixtenix.felis.ui.webview.WebViewFragment
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import app.channels.k_2
import kotlinx.coroutines.channels.ReceiveChannel
import ads.lifecycle.AdObserverAction
import app.permissions.PermissionState
import ad.selection.AdSelectorController
import app.analytics2.AdProviderTask
import app.util.AppUtils
import vast.VastController
import java.lang.reflect.Constructor

// Runs one of several callbacks, chosen by kind, against the given target.
class CallbackHandler(val kind: Int, val target: Any): Function1<Any, Any> {
    override fun invoke(input: Any): Any {
        when(this.kind) {
            0 -> {
                val url = input as String
                val ref = target as WebViewFragment

                // A file URL here means the asset was not found, so it is reported as an exception
                // rather than shown.
                if (url.startsWith("file:///")) {
                    throw WebViewFragment.WebViewException("File with pathname '$url' not found in the asset folder")
                }

                // The binding must already exist, or the non-null assertion throws; the progress
                // bar is shown while the web view is hidden until loading ends.
                val binding = ref.binding!!
                binding.progressBar.visibility = View.VISIBLE
                ref.getWebView().visibility = View.INVISIBLE
                return Unit
            }
            1 -> {
                val callback = input as PermissionRequester.PermissionResultCallback
                // Always reports GRANTED with systemRequestTriggered set to true, whatever the
                // input callback was waiting on.
                callback.onResult(PermissionRequester.PermissionRequestResult(this.target as Permission, PermissionState.GRANTED, systemRequestTriggered = true))
                return Unit
            }
            2 -> {
                val duration = input as kotlin.time.b_2
                val activity = this.target as FullscreenRendererActivity
                activity.scheduleAfter(duration, AdProviderTask(6, activity))
                return Unit
            }
            3 -> {
                var cause: Throwable? = null
                val exception = input as Throwable
                // Every channel is handed to k_2.a with the same exception, and a failure on one
                // does not stop the rest.
                val iterator = (this.target as Array<ReceiveChannel<*>>).iterator()
                while (iterator.hasNext()) {
                    try {
                        k_2.a(iterator.next(), exception)
                    } catch (e: Throwable) {
                        if (cause == null) {
                            // The first failure becomes the thrown cause and any later ones are
                            // attached as suppressed, so none are lost.
                            cause = e
                        } else {
                            cause.addSuppressed(e)
                        }
                    }
                }
                if (cause != null) {
                    throw cause
                } else {
                    return Unit
                }
            }
            4 -> {
                val exception = input as Throwable
                // The constructor is called reflectively with (message, cause), so it must take
                // two parameters that accept a nullable String and a Throwable.
                val args = arrayOf<Any?>(exception.message, exception)
                val result = (this.target as Constructor<*>).newInstance(*args) as Throwable
                return result
            }
            5 -> {
                val errorMessage = input as String
                val controller = this.target as VastController
                val bundle = Bundle()
                AppUtils.putErrorExtras(null, bundle, "Unknown error occurred while parsing vast xml content")
                // Result code 1 goes to the renderer's receiver with a bundle carrying the error
                // extras.
                controller.rendererResultReceiver.send(1, bundle)
                return Unit
            }
            else -> {
                // Any kind other than 0 to 5 lands here and forwards the lifecycle action to the
                // ad selector.
                return Unit.also { (this.target as AdSelectorController).onLifecycleEvent(input as AdObserverAction) }
            }
        }
    }
}
