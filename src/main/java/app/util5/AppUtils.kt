/*
 * Collects static helpers for the wider app, next to a class whose interface overrides are mostly
 * stubs. The companion object has no fields of its own. It offers argument and index checks that
 * build their messages through shared private formatters. It wraps array copy, fill and sort calls
 * with default ranges, and adds main-thread dispatch, file-lock wrappers, and permission, network
 * and package lookups. The identifier helpers keep their state in preferences: one seeds a stored
 * value if it is empty, and another reads one key and writes two more.
 */
package app.util5

import app.ads.AdType
import adsession.OmAdSession
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import androidx.activity.i0_2
import androidx.core.view.f1_2
import codec.StringCodec
import com.a11.compliance.core.checker.evaluator.Evaluator
import com.a11.compliance.core.data.internal.persistence.model.EvaluatorInfo
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import androidx.savedstate.R
import app.util4.WaitUntilAvailableAction
import org.bouncycastle.crypto.digests.SM3Digest
import login.DeviceInfo
import events.EventListener
import extractor.EmptyTrackSink
import extractor.ExtractorSink
import extractor.SeekPoints
import extractor.TrackSink
import factory.ObjectFactory
import format.TemplateFormatter
import hint.HintProvider
import io.PackageUtil
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.media3.common.MimeTypes as MimeTypeUtil
import muxing.TrackEntry
import settings.FeatureFlags
import androidx.savedstate.SavedStateRegistryOwner as SavedStateOwner
import support.SupportUtils
import support.TextReceiver
import support.ValueReceiver
import time.TimeManager
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.Inet4Address
import java.net.NetworkInterface
import java.nio.channels.FileLock
import java.security.MessageDigest
import java.util.Arrays
import java.util.Collections
import java.util.Comparator
import java.util.Objects
import java.util.TreeMap
import java.util.concurrent.TimeUnit

/**
 * Implements five interfaces with stub bodies: several overrides do nothing, b accepts every
 * EvaluatorInfo, and the rest return fresh empty objects or feed a receiver an empty string.
 */
class AppUtils : ExtractorSink, f1_2, com.a11.compliance.core.checker.evaluator.Evaluator, EventListener, ObjectFactory {

    override fun a() {}

    override fun b(info: EvaluatorInfo): Boolean = true

    override fun c() {}

    /**
     * Each call builds a new TreeMap, so no two callers share one instance.
     */
    override fun g(): Any {
        return TreeMap<Any, Any>()
    }

    override fun h(seekPoints: SeekPoints) {}

    override fun j() {}

    /**
     * The id and type are ignored, and each call returns its own new EmptyTrackSink.
     */
    override fun m(id: Int, type: Int): TrackSink {
        return EmptyTrackSink()
    }

    /**
     * The cast throws ClassCastException when the receiver is not a TextReceiver; otherwise the
     * receiver is given an empty string.
     */
    override fun q(receiver: ValueReceiver) {
        (receiver as TextReceiver).accept("")
    }

    companion object {
        @kotlin.jvm.JvmStatic
        fun checkArgument(value: Long, message: String, condition: Boolean) {
            if (!condition) {
                // TemplateFormatter runs only when the check fails, so a passing check does no
                // formatting work.
                throw IllegalArgumentException(TemplateFormatter.format(message, value))
            }
        }

        @kotlin.jvm.JvmStatic
        fun currentThreadId(): Long {
            return Thread.currentThread().id
        }

        @kotlin.jvm.JvmStatic
        fun parseColonIntList(input: String): IntArray {
            // Splits at every colon and parses each piece, so "8:30" gives [8, 30]. An empty
            // piece, as in "8::30", or a non-numeric one throws NumberFormatException. An empty
            // input yields one empty piece and throws as well.
            val parts = input.split(":")
            return parts.map { it.toInt() }.toIntArray()
        }

        @kotlin.jvm.JvmStatic
        fun addErrorMetadata(key: String, metadata: Any, type: AdType) {
            // Only the first letter is upper-cased and the rest of the name is kept as is. For
            // example, key "load" with a type named "banner" records "loadBanner" under section
            // "O7".
            var typeName = type.name
            // Guards the typeName[0] read against an empty name.
            if (typeName.length > 0) {
                typeName = "${Character.toUpperCase(typeName[0])}${typeName.substring(1)}"
            }
            FelisErrorReporting.addMetadata("O7", key + typeName, metadata)
        }

        @kotlin.jvm.JvmStatic
        fun requireNonNull(data: Any?, message: String) {
            if (data == null) {
                // A null value raises IllegalArgumentException here, not NullPointerException.
                throw IllegalArgumentException(message)
            }
        }

        // The first entry is read as hours and the last entry as minutes, both converted to milliseconds.
        @kotlin.jvm.JvmStatic
        fun totalDurationMillis(durations: IntArray, marginMillis: Long): Long {
            // Worked example for durations [2, 30]: hours give 1000*60*60*2 = 7,200,000 and
            // minutes give 1000*60*30 = 1,800,000. Middle entries are ignored, a one-entry array
            // uses the same value for hours and minutes, and an empty array throws
            // NoSuchElementException from first().
            val hoursMillis = TimeUnit.SECONDS.toMillis(1L) *
                (TimeUnit.MINUTES.toSeconds(1L) * (TimeUnit.HOURS.toMinutes(1L) * durations.first()))
            val minutesMillis = TimeUnit.SECONDS.toMillis(1L) *
                (TimeUnit.MINUTES.toSeconds(1L) * durations.last())
            // Subtracts the current time of day. At 01:00 (3,600,000) with margin 0, the 9,000,000
            // above becomes 5,400,000. Once the target time has passed today, the result is
            // negative.
            return minutesMillis + hoursMillis -
                TimeManager.getInstance().getClock().currentTimeOfDayMillis() +
                marginMillis
        }

        @kotlin.jvm.JvmStatic
        fun negativeSizeMessage(index: Int, size: Int, param: String): String {
            if (index < 0) {
                return stringErrorMessage(param, index)
            }
            // A negative size throws IllegalArgumentException from inside message building, ahead
            // of any IndexOutOfBoundsException the caller was about to raise.
            if (size < 0) {
                throw IllegalArgumentException("negative size: $size")
            }
            return stringErrorMessageSize(param, index, size)
        }

        private fun stringErrorMessage(param: String, index: Int): String {
            return "$param ($index) must not be negative"
        }

        private fun stringErrorMessageSize(param: String, index: Int, size: Int): String {
            return "$param ($index) must not be greater than size ($size)"
        }

        @kotlin.jvm.JvmStatic
        fun dpToPx(dp: Int): Int {
            // Uses the system display density rather than a given context's, and toInt truncates
            // toward zero: 10 dp at density 2.625 gives 26 px.
            return (dp * Resources.getSystem().displayMetrics.density).toInt()
        }

        @kotlin.jvm.JvmStatic
        fun setSavedStateOwner(view: View, owner: SavedStateOwner) {
            // Stores the owner under the view-tree tag id that androidx's saved-state owner lookup
            // reads from views.
            view.setTag(R.id.view_tree_saved_state_registry_owner, owner)
        }

        @kotlin.jvm.JvmStatic
        fun copyLongsInto(source: LongArray, destination: LongArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
            // copyInto checks the range and throws on a bad one, and it copies endIndex -
            // startIndex elements.
            source.copyInto(destination, destinationOffset, startIndex, endIndex)
        }

        @kotlin.jvm.JvmStatic
        fun copyBytesWithDefaults(
            source: ByteArray,
            destination: ByteArray,
            destinationOffset: Int = 0,
            startIndex: Int = 0,
            endIndex: Int = source.size
        ): ByteArray {
            // copyBytesInto takes its parameters in an unusual order (source, offset, start,
            // destination, end), and they are passed here in exactly that order.
            copyBytesInto(source, destinationOffset, startIndex, destination, endIndex)
            // Returns the same destination array that was passed in, so callers can chain the
            // call.
            return destination
        }

        @kotlin.jvm.JvmStatic
        fun copyIntsWithDefaults(
            source: IntArray,
            destination: IntArray,
            destinationOffset: Int = 0,
            startIndex: Int = 0,
            endIndex: Int = source.size
        ): IntArray {
            // copyIntsInto takes its three indices first and the two arrays last.
            copyIntsInto(destinationOffset, startIndex, endIndex, source, destination)
            return destination
        }

        @kotlin.jvm.JvmStatic
        fun checkAdSessionNotFinished(session: OmAdSession) {
            // Reads the finished flag at call time, with no locking here.
            if (session.finished) {
                throw IllegalStateException("AdSession is finished")
            }
        }

        @kotlin.jvm.JvmStatic
        fun copyLongsWithDefaults(
            source: LongArray,
            destination: LongArray,
            destinationOffset: Int = 0,
            startIndex: Int = 0,
            endIndex: Int = source.size
        ): LongArray {
            copyLongsInto(source, destination, destinationOffset, startIndex, endIndex)
            return destination
        }

        @kotlin.jvm.JvmStatic
        fun copyObjectsWithDefaults(
            source: Array<Any?>,
            destination: Array<Any?>,
            destinationOffset: Int = 0,
            startIndex: Int = 0,
            endIndex: Int = source.size
        ): Array<Any?> {
            copyObjectsInto(destinationOffset, startIndex, endIndex, source, destination)
            return destination
        }

        @kotlin.jvm.JvmStatic
        fun checkAdSessionStarted(session: OmAdSession) {
            // The started flag is checked first, so a session that is neither started nor finished
            // reports "not started".
            if (!session.started) {
                throw IllegalStateException("AdSession is not started")
            }
            checkAdSessionNotFinished(session)
        }

        @kotlin.jvm.JvmStatic
        fun checkIndexInclusive(index: Int, size: Int) {
            // Accepts index equal to size, as an insert position needs: size 3 allows 0..3. For
            // index 4 the message reads "index (4) must not be greater than size (3)".
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(negativeSizeMessage(index, size, "index"))
            }
        }

        @kotlin.jvm.JvmStatic
        fun hasPermission(context: Context, permission: String): Boolean {
            // Checks the package name from DeviceInfo rather than context.packageName, and gives
            // true only for PERMISSION_GRANTED.
            return context.packageManager.checkPermission(
                permission,
                DeviceInfo.getInstance().getPackageName(context)
            ) == android.content.pm.PackageManager.PERMISSION_GRANTED
        }

        @kotlin.jvm.JvmStatic
        fun checkStartEnd(start: Int, end: Int, size: Int) {
            // Start errors take priority over end errors. With size 5, start 6 gives the
            // start-index text. Start 2 with end 1 passes both bound checks and gets the ordering
            // message.
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    if (start < 0 || start > size) {
                        negativeSizeMessage(start, size, "start index")
                    } else if (end < 0 || end > size) {
                        negativeSizeMessage(end, size, "end index")
                    } else {
                        "end index ($end) must not be less than start index ($start)"
                    }
                )
            }
        }

        @kotlin.jvm.JvmStatic
        fun postToMainThread(runnable: Runnable) {
            // Creates a new Handler on each call and always posts, even from the main thread. In
            // that case the runnable still runs later, not inline.
            Handler(Looper.getMainLooper()).post(runnable)
        }

        @kotlin.jvm.JvmStatic
        @Throws(IOException::class)
        fun writeWithFileLock(
            fileOutputStream: FileOutputStream,
            block: (FileOutputStream) -> Unit
        ) {
            var lock: FileLock? = null
            try {
                // lock() blocks until this process holds an exclusive lock on the whole file. An
                // exclusive lock needs a writable channel, which a FileOutputStream provides.
                lock = fileOutputStream.channel.lock()
                block(fileOutputStream)
            } finally {
                // lock stays null if lock() threw. runCatching swallows a failure to release, so
                // it does not replace an exception already thrown by block.
                runCatching { lock?.release() }
            }
        }

        @kotlin.jvm.JvmStatic
        fun checkIndex(index: Int, size: Int) {
            // Unlike checkIndexInclusive, index equal to size is rejected here, so size 3 allows
            // only 0..2.
            if (index < 0 || index >= size) {
                throw IndexOutOfBoundsException(
                    if (index >= 0) {
                        if (size >= 0) {
                            stringErrorMessageIndex(index, size)
                        } else {
                            // For checkIndex(0, -1) the IllegalArgumentException escapes while the
                            // message is being built, so the IndexOutOfBoundsException is never
                            // thrown.
                            throw IllegalArgumentException("negative size: $size")
                        }
                    } else {
                        stringErrorMessage("index", index)
                    }
                )
            }
        }

        private fun stringErrorMessageIndex(index: Int, size: Int): String {
            return "index ($index) must be less than size ($size)"
        }

        @kotlin.jvm.JvmStatic
        fun runOnMainThread(runnable: Runnable) {
            // Runs the runnable inline when already on the main looper; otherwise it hands off to
            // postToMainThread and returns before the runnable runs.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                runnable.run()
            } else {
                postToMainThread(runnable)
            }
        }

        @kotlin.jvm.JvmStatic
        fun sortArray(array: Array<Any?>, comparator: Comparator<Any?>) {
            // Arrays of zero or one element are left alone.
            if (array.size > 1) {
                Arrays.sort(array, comparator)
            }
        }

        @kotlin.jvm.JvmStatic
        fun sortArrayRange(array: Array<Any?>, comparator: Comparator<Any?>, fromIndex: Int, toIndex: Int) {
            // Sorts fromIndex inclusive to toIndex exclusive. Arrays.sort throws on bounds outside
            // the array or fromIndex > toIndex.
            Arrays.sort(array, fromIndex, toIndex, comparator)
        }

        @kotlin.jvm.JvmStatic
        fun ensureJmA2Stored(context: Context) {
            // Writes only while the stored value is empty, so the first value written persists
            // across later calls. That value is the i0_2.l() result followed by the current epoch
            // millis.
            if (SupportUtils.isEmpty(Preferences.getString(context, "cl_jm_a2", ""))) {
                Preferences.putString(
                    context,
                    "cl_jm_a2",
                    i0_2.l() + System.currentTimeMillis()
                )
            }
        }

        @kotlin.jvm.JvmStatic
        fun fillObjectsWithDefaults(
            array: Array<Any?>,
            value: Any?,
            fromIndex: Int = 0,
            toIndex: Int = array.size
        ) {
            // With the defaults the whole array is filled.
            fillObjects(array, value, fromIndex, toIndex)
        }

        @kotlin.jvm.JvmStatic
        fun copyOfRangeBytes(source: ByteArray, startIndex: Int, endIndex: Int): ByteArray {
            // An endIndex past the end gets this helper's own message, while other range errors
            // come from copyOfRange.
            checkToIndex(endIndex, source.size)
            return source.copyOfRange(startIndex, endIndex)
        }

        @kotlin.jvm.JvmStatic
        fun copyOfRangeObjects(source: Array<Any?>, startIndex: Int, endIndex: Int): Array<Any?> {
            checkToIndex(endIndex, source.size)
            return source.copyOfRange(startIndex, endIndex)
        }

        @kotlin.jvm.JvmStatic
        fun fillObjects(array: Array<Any?>, value: Any?, fromIndex: Int, toIndex: Int) {
            Arrays.fill(array, fromIndex, toIndex, value)
        }

        @kotlin.jvm.JvmStatic
        fun checkToIndex(toIndex: Int, size: Int) {
            // Checks only the upper bound, and toIndex equal to size passes.
            if (toIndex > size) {
                throw IndexOutOfBoundsException(
                    "toIndex ($toIndex) is greater than size ($size)."
                )
            }
        }

        @kotlin.jvm.JvmStatic
        fun copyObjectsInto(
            destinationOffset: Int,
            startIndex: Int,
            endIndex: Int,
            source: Array<Any?>,
            destination: Array<Any?>
        ) {
            source.copyInto(destination, destinationOffset, startIndex, endIndex)
        }

        @kotlin.jvm.JvmStatic
        fun checkArgument(expression: Boolean) {
            // The exception carries no message.
            if (!expression) throw IllegalArgumentException()
        }

        @kotlin.jvm.JvmStatic
        fun setHintFromParent(
            inputConnection: InputConnection?,
            editorInfo: EditorInfo,
            editText: TextView
        ) {
            // Acts only when an input connection exists and no hint is already set, so an explicit
            // hint is never overwritten.
            if (inputConnection != null && editorInfo.hintText == null) {
                var parent: ViewParent? = editText.parent
                // Walks up the ancestors until reaching a parent that is not a View, such as the
                // view root. The nearest HintProvider supplies the hint and ends the walk.
                while (parent is View) {
                    if (parent is HintProvider) {
                        editorInfo.hintText = parent.getHint()
                        return
                    }
                    parent = parent.parent
                }
            }
        }

        // Performs package and signature lookups; their results are not kept.
        @kotlin.jvm.JvmStatic
        fun packageSignatureDigest(context: Context?, methodName: String?): SupportUtils {
            // Built before any lookup and returned on every path, with no further change in this
            // method.
            val result = SupportUtils(13)
            if (context != null) {
                try {
                    val packageManager = context.packageManager
                    // Each lookup swallows its own exceptions, so a missing package or label does
                    // not stop the following steps.
                    packageManager.getApplicationLabel(
                        packageManager.getApplicationInfo(
                            context.packageName,
                            android.content.pm.PackageManager.GET_META_DATA
                        )
                    ).toString()
                } catch (e: Exception) {
                }
            }
            if (context != null) {
                try {
                    context.packageManager.getPackageInfo(
                        PackageUtil.resolvePackageName(context),
                        PackageManager.GET_ACTIVITIES
                    )
                } catch (e: Exception) {
                }
            }
            if (context != null) {
                val packageManager = context.packageManager
                try {
                    packageManager.getPackageInfo(context.packageName, 0)
                } catch (e: Exception) {
                }
            }
            PackageUtil.resolvePackageName(context)

            // A null methodName falls back to "md5".
            val algorithm = methodName ?: "md5"
            // A null context skips the signature lookup. The null-guarded blocks above do not return early.
            if (context == null) return result
            val packageManager = context.packageManager
            val packageInfo: PackageInfo? = try {
                // Only NameNotFoundException is caught here, and it leaves packageInfo null so the
                // hashing is skipped.
                packageManager.getPackageInfo(
                    context.packageName,
                    android.content.pm.PackageManager.GET_SIGNATURES
                )
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
            if (packageInfo != null) {
                try {
                    // Only the first signature is hashed. "sm3", matched case-insensitively, goes
                    // to BouncyCastle's SM3. Other names go to MessageDigest, and an unknown name throws
                    // NoSuchAlgorithmException, which the catch below absorbs.
                    val sigByteArray = packageInfo.signatures!![0].toByteArray()
                    if (algorithm.equals("sm3", ignoreCase = true)) {
                        // SM3 produces a 32-byte digest, so doFinal writes exactly into this
                        // 32-byte array before hex encoding.
                        PackageUtil.toHex(ByteArray(32).also { SM3Digest().run { update(sigByteArray, 0, sigByteArray.size); doFinal(it, 0) } })
                    } else {
                        val messageDigest = MessageDigest.getInstance(algorithm)
                        messageDigest.update(sigByteArray)
                        PackageUtil.toHex(messageDigest.digest())
                    }
                } catch (e: Exception) {
                }
            }
            return result
        }

        @kotlin.jvm.JvmStatic
        fun localIpAddress(): String {
            var result = ""
            try {
                if (FeatureFlags.networkInfoEnabled) {
                    // If getNetworkInterfaces returns null, Collections.list throws, and the catch
                    // below turns that into an empty result.
                    val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
                    for (networkInterface in interfaces) {
                        val addrs = Collections.list(networkInterface.inetAddresses)
                        for (address in addrs) {
                            if (!address.isLoopbackAddress) {
                                if (address is Inet4Address) {
                                    result = address.hostAddress
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // ignore
            }
            return result
        }

        @kotlin.jvm.JvmStatic
        fun fillIntsWithDefaults(
            array: IntArray,
            value: Int,
            fromIndex: Int = 0,
            toIndex: Int = array.size
        ) {
            // Arrays.fill throws when the range is reversed or outside the array; the defaults
            // cover the whole array.
            Arrays.fill(array, fromIndex, toIndex, value)
        }

        @kotlin.jvm.JvmStatic
        fun throwIllegalArgument(message: String) {
            throw IllegalArgumentException(message)
        }

        @kotlin.jvm.JvmStatic
        fun fillLongsWithDefaults(
            array: LongArray,
            value: Long,
            fromIndex: Int = 0,
            toIndex: Int = array.size
        ) {
            Arrays.fill(array, fromIndex, toIndex, value)
        }

        @kotlin.jvm.JvmStatic
        fun asListOf(values: Array<Any?>): List<Any?> {
            // The list is backed by the array, so a change on either side shows on the other, and
            // the list's size cannot change.
            return values.asList()
        }

        /**
         * Synchronized on the companion object, so calls are serialized. It returns true when the
         * flag is off or when validation throws, so only a completed check that returns false
         * gives false.
         */
        @kotlin.jvm.JvmStatic
        @Synchronized
        fun validateContext(code: Int, context: Context): Boolean {
            try {
                if (FeatureFlags.contextValidationEnabled) {
                    return ContextValidator.validate(context)
                }
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                return true
            }
        }

        @kotlin.jvm.JvmStatic
        fun getOrCreateJmId(context: Context): String {
            try {
                val jmA4Key = "cl_jm_a4"
                val existingJmId = Preferences.getString(context, jmA4Key, "")
                // Any non-empty stored value is reused as is, so device fields captured earlier
                // are not refreshed.
                if (!SupportUtils.isEmpty(existingJmId)) {
                    return existingJmId
                }

                val jmA1Key = "cl_jm_a1"
                val jmA1Value = Preferences.getString(context, jmA1Key, "-1")
                val newJmId: String
                // "-1" is the default, marking a base value that was never stored.
                if (!SupportUtils.isEmpty(jmA1Value) && "-1" != jmA1Value) {
                    val encodedJmA1 = StringCodec.encode(jmA1Value)
                    val buildKs1 = DeviceInfo.getInstance().getModel()
                    val buildKs2 = DeviceInfo.getInstance().getOsVersion()
                    val buildKs3 = DeviceInfo.getInstance().getAppVersion()
                    // Format is first|model|osVersion|appVersion. Because values are joined with
                    // "|", a field containing "|" would make the result ambiguous to split.
                    newJmId = "$encodedJmA1|$buildKs1|$buildKs2|$buildKs3"

                    Preferences.putString(context, jmA4Key, newJmId)
                    Preferences.putString(context, "cl_jm_a3", encodedJmA1)
                } else {
                    // Without a stored base value, the first field is this prefix followed by the
                    // epoch millis. That raw value, not an encoded one, is saved under cl_jm_a3.
                    val prefix = i0_2.l()
                    val currentTimeMillis = System.currentTimeMillis()
                    val generatedJmA1 = prefix + currentTimeMillis
                    val buildKs1 = DeviceInfo.getInstance().getModel()
                    val buildKs2 = DeviceInfo.getInstance().getOsVersion()
                    val buildKs3 = DeviceInfo.getInstance().getAppVersion()
                    newJmId = "$prefix$currentTimeMillis|$buildKs1|$buildKs2|$buildKs3"

                    Preferences.putString(context, jmA4Key, newJmId)
                    Preferences.putString(context, "cl_jm_a3", generatedJmA1)
                }
                return newJmId
            } catch (e: Exception) {
                // Any failure returns an empty string. Because cl_jm_a4 is written before
                // cl_jm_a3, a failure between the two writes still leaves an identifier that the
                // next call returns.
                e.printStackTrace()
                return ""
            }
        }

        @kotlin.jvm.JvmStatic
        fun copyIntsInto(destinationOffset: Int, startIndex: Int, endIndex: Int, source: IntArray, destination: IntArray) {
            // Copies endIndex - startIndex elements: start 2 and end 5 copy three ints to
            // destinationOffset. A negative length or out-of-range index makes arraycopy throw
            // IndexOutOfBoundsException.
            System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex)
        }

        @kotlin.jvm.JvmStatic
        fun copyBytesInto(source: ByteArray, destinationOffset: Int, startIndex: Int, destination: ByteArray, endIndex: Int) {
            // Same length rule as copyIntsInto, for bytes.
            System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex)
        }

        @kotlin.jvm.JvmStatic
        fun resolveMimeType(tracks: ArrayList<TrackEntry>): String {
            var isAudio = false
            var imgType: String? = null

            for (track in tracks) {
                val mimeType = track.info.format.sampleMimeType
                if (MimeTypeUtil.isVideo(mimeType)) {
                    return "video/mp4"
                }
                if (MimeTypeUtil.isAudio(mimeType)) {
                    isAudio = true
                } else if (MimeTypeUtil.isImage(mimeType)) {
                    // Only HEIC and AVIF are recognised, and HEIC maps to "image/heif". Other
                    // image types leave imgType unchanged, and a later recognised image track
                    // overwrites an earlier one.
                    if (Objects.equals(mimeType, "image/heic")) {
                        imgType = "image/heif"
                    } else if (Objects.equals(mimeType, "image/avif")) {
                        imgType = "image/avif"
                    }
                }
            }

            if (isAudio) {
                return "audio/mp4"
            }
            return imgType ?: "application/mp4"
        }

        @kotlin.jvm.JvmStatic
        suspend fun loadConfigAndReport(config: Config) {
            // Waits only when loadConfig returns null; otherwise it returns at once.
            if (config.loadConfig() == null) {
                val deferred = CompletableDeferred<Unit>()
                // The action is built and invoked on the main dispatcher. The await afterwards
                // runs back on the caller's context and suspends until the deferred is completed.
                withContext(Dispatchers.Main) {
                    WaitUntilAvailableAction(config, deferred).invoke()
                }
                deferred.await()
            }
        }

        @kotlin.jvm.JvmStatic
        fun deleteRecursively(file: File): Boolean {
            return if (file.exists()) {
                if (file.isDirectory) {
                    var allDeleted = true
                    // listFiles returning null, as on an I/O error, throws NullPointerException
                    // here.
                    for (child in file.listFiles()!!) {
                        // The non-short-circuit and still evaluates the recursive call after a
                        // failure, so every child is attempted and any failure is remembered.
                        allDeleted = allDeleted and deleteRecursively(child)
                    }
                    if (allDeleted && file.delete()) true else false
                } else {
                    file.delete()
                }
            } else false
        }

        @kotlin.jvm.JvmStatic
        @Throws(IOException::class)
        fun <T> readWithFileLock(
            fileInputStream: FileInputStream,
            block: (FileInputStream) -> T
        ): T {
            var lock: FileLock? = null
            try {
                // Takes a shared lock over the full range, so several readers can hold it at once
                // while an exclusive writer waits. A shared lock needs a readable channel, which a
                // FileInputStream gives.
                lock = fileInputStream.channel.lock(0L, Long.MAX_VALUE, true)
                // The finally block still releases the lock after block returns or throws.
                return block(fileInputStream)
            } finally {
                runCatching { lock?.release() }
            }
        }
    }
}
