/*
 * Turns engine file requests into share and save calls and reports outcomes back to the engine. It
 * does this through engineMessenger, addressed to NativeInterface. Suspending work runs in the
 * injected scope, so any reply arrives after the method has returned. Share calls first leave an
 * error-reporting breadcrumb tagged with the interned FileManager name.
 */
package filemanager

import com.ixtenix.engine.filemanager.FileManagerBinding
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.share.Share
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.engine.EngineMessenger
import names.intern.NameInterner
import provider.ContextProvider

class FileManagerBindingImpl(
    private val fileManager: ContextProvider?,
    private val share: Share,
    private val engineMessenger: EngineMessenger,
    private val scope: CoroutineScope,
) : FileManagerBinding {
    override fun saveFileToGallery(path: String, type: String) {
        // Throws IllegalStateException at once when no provider was injected, before any coroutine
        // is launched.
        val provider =
            checkNotNull(fileManager) {
                "FileManager is not available. Ensure the optional module is included."
            }
        scope.launch {
            val result = provider.getContextData()
            // The result is sent as its toString() text.
            engineMessenger.sendMessage("NativeInterface", "_OnSaveFileResult", result.toString())
        }
    }

    override fun shareFile(path: String, type: String) {
        // Any type other than video, image or screenshot does nothing.
        when (type) {
            "video" -> {
                FelisErrorReporting.reportBreadcrumb(NameInterner.intern("FileManager").name, "shareVideo videoPath: $path")
                scope.launch {
                    // A message is sent only when resolveUri returns false, and it carries an
                    // empty payload. On success nothing is sent.
                    if (!share.resolveUri(path)) engineMessenger.sendMessage("NativeInterface", "_OnShareFileError", "")
                }
            }
            "image" -> {
                FelisErrorReporting.reportBreadcrumb(NameInterner.intern("FileManager").name, "shareAssetsImage assetPath: $path")
                share.shareAssetsImage(path)
            }
            "screenshot" -> {
                FelisErrorReporting.reportBreadcrumb(NameInterner.intern("FileManager").name, "shareAssetsImage")
                // The screenshot case does not use path.
                share.shareScreenshot()
            }
        }
    }

    override fun shareText(title: String?, body: String) {
        // The breadcrumb holds the full title and body text.
        FelisErrorReporting.reportBreadcrumb(NameInterner.intern("FileManager").name, "shareText title: $title, body: $body")
        share.shareText(title, body)
    }
}
