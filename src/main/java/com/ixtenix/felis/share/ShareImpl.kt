/*
 * Sends content to other apps through the system share chooser. Image paths first write a file
 * into the activity's cache directory on the IO dispatcher, turn it into a content URI through the
 * file provider, and then build an ACTION_SEND intent in startShareChooser. Screenshots pass
 * through capture and the screenshot processor and then into shareBitmapImage. Capture, processing
 * and bitmap-writing failures go to non-fatal error reporting instead of reaching the caller.
 */
package com.ixtenix.felis.share

import app.analytics3.AnalyticsTracker
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.mytalkingtomfriends2.aligames.R
import app.felis.di.ComponentLocator
import app.analytics.AnalyticsEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import screenshot2.ScreenshotProcessor
import screenshot.SurfaceViewCapturer
import sharing.ShareType
import java.io.File

internal class ShareImpl(
    internal val activity: FragmentActivity,
    private val scope: CoroutineScope,
    private val uiDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
    private val analytics: AnalyticsTracker,
    private val screenshotProcessor: ScreenshotProcessor
) : Share {

    override fun shareText(subject: String?, body: String) {
        // Runs on the caller's thread, and the returned Boolean is dropped.
        startShareChooser(activity, body, ShareType.TEXT, subject)
    }

    override fun shareAssetsImage(fullAssetPath: String) {
        // Checked before launching, so an empty path throws IllegalArgumentException to the caller
        // rather than inside the coroutine.
        require(fullAssetPath.isNotEmpty()) { "Share image path should not be empty" }

        scope.launch(uiDispatcher) {
            val uri = getAssetUri(activity, fullAssetPath)
            analytics.trackEvent(AnalyticsEvent(groupId = "sharing", eventId = "image-generated", immediate = true))
            startShareChooser(activity, uri, ShareType.IMAGE, null)
        }
    }

    override fun shareScreenshot() {
        scope.launch(uiDispatcher) {
            // Below API 24 a toast is shown and nothing is captured.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.fls_share_not_support),
                    Toast.LENGTH_LONG
                ).show()
                return@launch
            }

            // Capture and processing share one runCatching, so an exception from either skips both
            // the event and the share.
            runCatching {
                val capture = SurfaceViewCapturer(
                    ComponentLocator.countryManager,
                    uiDispatcher,
                    ioDispatcher
                )
                val screenshot = capture.captureScreenshot(activity)

                screenshotProcessor.process(screenshot)
            }
                .onSuccess {
                    // Only a processed bitmap reaches here, and shareBitmapImage then starts its
                    // own coroutine for the file write.
                    analytics.trackEvent(AnalyticsEvent(groupId = "sharing", eventId = "image-generated", immediate = true))
                    shareBitmapImage(it)
                }
                .onFailure {
                    FelisErrorReporting.reportNonFatalError(it)
                }
        }
    }

    override fun shareBitmapImage(image: Bitmap, label: String?) {
        scope.launch(uiDispatcher) {
            runCatching {
                generateUriForBitmap(image)
            }.onSuccess { fileUri ->
                startShareChooser(activity, fileUri, ShareType.IMAGE, label)
            }.onFailure {
                FelisErrorReporting.reportNonFatalError(it)
            }
        }
    }

    // Shares the video file at path; false when the chooser could not be started.
    override suspend fun resolveUri(path: String?): Boolean = withContext(ioDispatcher) {
        // A null path gives null content, so the intent carries neither a stream nor a data URI.
        path?.let { toUri(File(it)) }
    }.let { startShareChooser(activity, it, ShareType.VIDEO, null) }

    // Copies the asset into the cache directory so it can be shared through the file provider
    private suspend fun getAssetUri(activity: Activity, assetPath: String): Uri =
        withContext(ioDispatcher) {
            // Only the last path segment names the copy, so "img/cat.png" becomes
            // cacheDir/cat.png, and assets with the same name in different folders overwrite one
            // copy.
            val file = File(activity.cacheDir, File(assetPath).name)
            activity.assets.open(assetPath).use { input ->
                file.outputStream().use { output -> input.copyTo(output) }
            }
            toUri(file)
        }

    private suspend fun generateUriForBitmap(bitmap: Bitmap): Uri =
        withContext(ioDispatcher) {
            val file = File.createTempFile("share", ".png", activity.cacheDir)
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            toUri(file)
        }

    /**
     * getUriForFile throws IllegalArgumentException unless a provider with this authority has a
     * configured path that covers the file.
     */
    private fun toUri(file: File) =
        FileProvider.getUriForFile(activity, activity.packageName + ".o7share.fileprovider", file)

    // The app.share extensions call toUri in this receiver form.
    internal fun File.toUri(): Uri = toUri(this)

    internal fun startShareChooser(
        activity: Activity,
        content: Any?,
        shareType: ShareType,
        label: String?
    ): Boolean {
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            // The safe casts split the content: a Uri fills EXTRA_STREAM and the data, and a
            // String fills EXTRA_TEXT.
            putExtra(Intent.EXTRA_STREAM, content as? Uri)
            putExtra(Intent.EXTRA_TEXT, content as? String)
            setDataAndType(content as? Uri, shareType.mimeType)
            // Lets the app picked in the chooser read the content URI through the provider.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }

        val chooser = Intent.createChooser(intent, label)

        return try {
            activity.startActivity(chooser)
            // The popup-shown event is tracked only after startActivity returns without throwing.
            analytics.trackEvent(
                AnalyticsEvent(
                    groupId = "sharing",
                    eventId = "popup-shown",
                    immediate = true
                )
            )
            true
        } catch (exception: ActivityNotFoundException) {
            // No app can handle the intent.
            false
        }
    }
}
