/*
 * Collects unrelated helpers in one class. Instances implement CryptoProvider, QueueFactory and
 * Resettable through AES-CBC and RSA helpers, a SHA-256 hex digest and a deque factory. The
 * companion object holds static helpers. Its series builders each pass a JsonReader to
 * KeyframesParser with a scale and a value parser, and the truncation helpers walk nested maps and
 * lists, changing them in place and adding their counts into TruncationStats. getRomVersion caches
 * its answer in the shared romName and romVersion fields, so its property lookups run only while
 * romVersion is still null.
 */
package textutil

import android.app.UiModeManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.view.ViewParent
import androidx.core.graphics.ColorUtils
import app.util5.AppUtils
import com.ixtenix.felis.navigation.Navigation
import composition.Composition
import corner.CornerStrategy
import crypto.CryptoProvider
import login.DeviceInfo
import encoding.ByteEncoding
import format.ObjectFormatter
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.ArrayDeque
import java.util.Arrays
import java.util.EnumMap
import java.util.Hashtable
import java.util.LinkedList
import java.util.Locale
import java.util.TreeMap
import java.util.Vector
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import json.BufferedJsonReader
import json.JsonReader
import keyframe.Keyframe
import keys.PublicKeyParser
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit
import lifecycle.Resettable
import app.activity.init.NavigationProvider
import parser.AreaValueParser
import parser.BarValueParser
import parser.KeyframesParser
import parser.LineValueParser
import parser.PointValueParser
import parser.RangeValueParser
import queue.QueueFactory
import renderer.Dimensions
import scale.ScaleUtils
import series.AreaSeries
import series.BarSeries
import series.LineSeries
import series.PointSeries
import series.RangeSeries
import session.SessionUtils
import shape.ElevatedShapeDrawable
import shape.RoundedCornerStrategy
import shape.TypedCornerStrategy
import theme.ThemeAttributes
import truncation.TruncationStats

/**
 * type only changes toString: the value 27 routes formatting through ObjectFormatter, and any
 * other value uses the default Object form.
 */
class CommonUtils(val type: Int) : CryptoProvider, QueueFactory, Resettable {

    /**
     * Never throws: it returns null when plainText is null, empty or whitespace-only, when key or
     * iv is not exactly 16 characters, or when any step fails. Length is checked in characters but
     * the key is built from UTF-8 bytes, so a 16-character key with non-ASCII characters gives
     * more than 16 bytes; the cipher then fails and the result is null.
     */
    override fun encryptAes(key: String?, iv: String?, plainText: String?): String? {
        var encryptParam: String? = null
        try {
            // trim { it <= ' ' } drops control characters as well as spaces, so "\t \n" counts as
            // blank.
            if (plainText != null && plainText.length != 0 && plainText.trim { it <= ' ' }.length != 0
                && key != null && key.length == 16 && iv != null && iv.length == 16
            ) {
                val instance = Cipher.getInstance("AES/CBC/PKCS5Padding")
                instance.init(1, SecretKeySpec(key.toByteArray(charset("utf-8")), "AES"), IvParameterSpec(iv.toByteArray(charset("utf-8"))))
                encryptParam = ByteEncoding.encode(instance.doFinal(plainText.toByteArray(charset("utf-8"))))
            }
        } catch (e: Exception) {
        }
        return encryptParam
    }

    /**
     * Unlike encryptAes, nothing is caught, so key-parsing and cipher errors reach the caller.
     * With PKCS#1 padding the input can be at most the key size minus 11 bytes; a 2048-bit key
     * allows 245 bytes, and longer input makes doFinal throw. The text is encoded with the
     * platform default charset, not UTF-8.
     */
    override fun encryptRsa(rsaKey: String, plainText: String): String {
        val key = PublicKeyParser.parse(rsaKey)
        val instance = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        instance.init(1, key)
        return ByteEncoding.encode(instance.doFinal(plainText.toByteArray(Charset.defaultCharset()))).toString()
    }

    /**
     * keyAndIv must hold 32 characters: 16 for the key, then 16 for the IV. The substring calls
     * run before the try, so input shorter than 16 characters throws
     * StringIndexOutOfBoundsException unwrapped. Every failure inside the try, including the
     * length checks, comes back as one wrapped Exception. A blank cipherText returns null.
     */
    override fun decryptAes(keyAndIv: String, cipherText: String?): String? {
        // The first 16 characters are the key, the rest is the IV
        val key = keyAndIv.substring(0, 16)
        val iv = keyAndIv.substring(16)
        try {
            var decrypted: String? = null
            if (cipherText != null && cipherText.length != 0 && cipherText.trim { it <= ' ' }.length != 0) {
                if (key == null) {
                    throw Exception("decrypt key is null")
                }
                if (key.length != 16) {
                    throw Exception("decrypt key length error")
                }
                // A 40-character keyAndIv leaves a 24-character IV, so it fails here and is
                // rethrown wrapped.
                if (iv.length != 16) {
                    throw Exception(" iv decrypt key length error")
                }
                val decoded = ByteEncoding.decode(cipherText)
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(2, SecretKeySpec(key.toByteArray(charset("utf-8")), "AES"), IvParameterSpec(iv.toByteArray(charset("utf-8"))))
                // UTF-8 on both key bytes and output matches how encryptAes turns its strings into
                // bytes.
                decrypted = String(cipher.doFinal(decoded), charset("utf-8"))
            }
            return decrypted
        } catch (e: Exception) {
            throw Exception("decrypt errot", e)
        }
    }

    /**
     * Returns null for anything isEmptyOrNullString treats as empty, including the literal "null",
     * and also if the digest fails. Otherwise it returns 64 lowercase hex characters.
     */
    override fun hashSha256(input: String?): String? {
        var result: String? = null
        if (!isEmptyOrNullString(input)) {
            try {
                val messageDigest = MessageDigest.getInstance("SHA-256")
                messageDigest.update(input!!.toByteArray(Charset.defaultCharset()))
                val digest = messageDigest.digest()
                val hex = StringBuilder()
                for (digestByte in digest) {
                    // Masking with 255 turns the signed byte into 0..255: byte -1 becomes 255,
                    // which is "ff". Values below 16 give a single digit, so 0x0a gives "a" and is
                    // padded to "0a".
                    val hexString = Integer.toHexString(digestByte.toInt() and 255)
                    if (hexString.length == 1) {
                        hex.append("0")
                    }
                    hex.append(hexString)
                }
                result = hex.toString()
            } catch (e: Exception) {
            }
        }
        return result
    }

    /**
     * Returns a new, empty ArrayDeque on each call, typed as Any, so callers must cast it.
     */
    override fun createDeque(): Any {
        return ArrayDeque<Any>()
    }

    override fun reset() {}

    override fun toString(): String {
        if (type != 27) {
            return super.toString()
        }
        return ObjectFormatter.format(this)
    }

    companion object {
        /**
         * Mutable shared state with no synchronization. romName and romVersion act as the cache
         * for getRomVersion, and clearing romVersion makes the next call look up the properties
         * again.
         */
        var uiModeManager: UiModeManager? = null
        var romName: String? = null
        var romVersion: String? = null
        var instance: CommonUtils? = null

        // Bit-level estimate of the cube root, refined by two Newton steps
        fun approximateCubeRoot(value: Float): Float {
            // Each refinement computes (2x + v/x²)/3. With value 27 and estimate 3 it gives 3 - (3
            // - 27/9) * 0.33333334 = 3, so an exact root stays fixed, and each step brings a rough
            // estimate closer.
            val estimate: Float = Float.fromBits(((value.toRawBits().toLong() and 0x1ffffffffL) / 3).toInt() + 709952852)
            val refined = estimate - (estimate - value / (estimate * estimate)) * 0.33333334f
            return refined - (refined - value / (refined * refined)) * 0.33333334f
        }

        /**
         * Scales the overlay's own alpha by alpha, then composites the overlay over color. An
         * overlay alpha of 200 with alpha 0.5 becomes round(100.0) = 100 before blending.
         */
        fun blendColorAlpha(color: Int, alpha: Float, overlayColor: Int): Int {
            return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(overlayColor, Math.round(Color.alpha(overlayColor) * alpha)), color)
        }

        /**
         * Of these builders only the area series always uses the dp scale. The point, bar and
         * range builders pass 1.0, and the line builder lets the caller choose.
         */
        fun buildAreaSeries(reader: JsonReader, composition: Composition): AreaSeries {
            val keyframes = KeyframesParser.parse(reader, composition, ScaleUtils.dpScale(), AreaValueParser.INSTANCE, true)
            return AreaSeries(0, keyframes)
        }

        fun buildBarSeries(reader: JsonReader, composition: Composition): BarSeries {
            val keyframes = KeyframesParser.parse(reader, composition, 1.0f, BarValueParser.INSTANCE, false)
            return BarSeries(0, keyframes)
        }

        fun buildLineSeries(
            reader: BufferedJsonReader,
            composition: Composition,
            scaled: Boolean
        ): LineSeries {
            var scale = 1.0f
            if (scaled) {
                scale = ScaleUtils.dpScale()
            }
            val keyframes = KeyframesParser.parse(reader, composition, scale, LineValueParser.INSTANCE, false)
            return LineSeries(0, keyframes)
        }

        fun buildPointSeries(reader: JsonReader, composition: Composition): PointSeries {
            val keyframes = KeyframesParser.parse(reader, composition, 1.0f, PointValueParser.INSTANCE, false)
            return PointSeries(0, keyframes)
        }

        /**
         * pointCount must be set on the value parser before parsing. keyframes is changed in place
         * and then wrapped in the returned RangeSeries.
         */
        fun buildRangeSeries(reader: JsonReader, composition: Composition, pointCount: Int): RangeSeries {
            val valueParser = RangeValueParser()
            valueParser.pointCount = pointCount
            val keyframes = KeyframesParser.parse(reader, composition, 1.0f, valueParser, false)
            for (index in keyframes.indices) {
                var keyframe = keyframes[index]
                val start = keyframe.startValue
                val end = keyframe.endValue
                if (start != null && end != null) {
                    val startPositions = start.positions
                    val endPositions = end.positions
                    // Both ends need the same positions, so merge them into one sorted, distinct set
                    if (startPositions.size != endPositions.size) {
                        val total = startPositions.size + endPositions.size
                        val merged = FloatArray(total)
                        System.arraycopy(startPositions, 0, merged, 0, startPositions.size)
                        System.arraycopy(endPositions, 0, merged, startPositions.size, endPositions.size)
                        Arrays.sort(merged)
                        // NaN differs from every float, so the first sorted value is always kept.
                        var last = Float.NaN
                        var count = 0
                        // The compaction writes in place safely because count never passes
                        // position, so each read comes before any write to that slot.
                        for (position in 0 until total) {
                            val current = merged[position]
                            if (current != last) {
                                merged[count] = current
                                count++
                                last = merged[position]
                            }
                        }
                        val positions = Arrays.copyOfRange(merged, 0, count)
                        // Both ends are rebuilt against the same positions array, so the new
                        // keyframe's ends have matching lengths.
                        val newStart = start.withPositions(positions)
                        val newEnd = end.withPositions(positions)
                        keyframe = Keyframe(newStart, newEnd)
                    }
                }
                keyframes[index] = keyframe
            }
            return RangeSeries(0, keyframes)
        }

        /**
         * Any type other than 1, including negative values, falls back to RoundedCornerStrategy.
         */
        fun createStrategyForType(type: Int): CornerStrategy {
            return when (type) {
                0 -> RoundedCornerStrategy()
                1 -> TypedCornerStrategy(6)
                else -> RoundedCornerStrategy()
            }
        }

        /**
         * These return Nothing, so a call can stand where a value is expected, for example value
         * ?: throwIllegalArgument("missing").
         */
        fun throwIllegalArgument(str: String): Nothing {
            throw IllegalArgumentException(str)
        }

        fun throwIllegalState(str: String): Nothing {
            throw IllegalStateException(str)
        }

        fun failWithIllegalState(str: String): Nothing {
            throw IllegalStateException(str)
        }

        /**
         * Locale.US keeps a dot as the decimal separator whatever the device locale is. Alpha 128
         * gives 128/255 = 0.50196, which prints as "rgba(r,g,b,0.502)".
         */
        fun toRgbaString(color: Int): String {
            val args = arrayOf<Any>(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255.0)
            return String.format(Locale.US, "rgba(%d,%d,%d,%.3f)", *args)
        }

        fun getNavigation(fragment: androidx.fragment.app.l): Navigation {
            return NavigationProvider.getNavigation(fragment.requireActivity())
        }

        // Reads an Android system property through the getprop command
        fun getSystemProperty(propName: String): String? {
            var line: String? = null
            var reader: BufferedReader? = null
            var inputStreamReader: InputStreamReader? = null
            var inputStream: InputStream? = null
            try {
                inputStream = Runtime.getRuntime().exec("getprop " + propName).inputStream
                inputStreamReader = InputStreamReader(inputStream)
                reader = BufferedReader(inputStreamReader, 1024)
                line = reader.readLine()
            } catch (t: Throwable) {
            }
            // Each close has its own try, so a failure closing the reader does not skip closing
            // the underlying streams. The order is outermost wrapper first.
            if (reader != null) {
                try {
                    reader.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return line
        }

        fun getViewAttribute(view: View, attr: Int): Int {
            // canonicalName is null for anonymous and local classes, so ThemeAttributes.resolve
            // can receive null here.
            return ThemeAttributes.resolve(view.context, view.javaClass.canonicalName, attr)
        }

        fun createUninterceptedCoroutine(
            receiver: Continuation<Any?>,
            completion: Continuation<Any?>,
            block: suspend Continuation<Any?>.() -> Any?
        ): Continuation<Unit> {
            // Creates the coroutine without starting it or attaching a dispatcher. Nothing runs
            // until the caller resumes the returned continuation, and it then runs on the thread
            // that resumes it.
            return block.createCoroutineUnintercepted(receiver, completion)
        }

        // Runs the block with a continuation that hands its result straight on to the completion
        @Suppress("UNCHECKED_CAST")
        fun invokeSuspendBlock(block: suspend Any?.() -> Any?, receiver: Any?, completion: Continuation<Any?>): Any? {
            val completionContext = completion.context
            val wrapped = object : Continuation<Any?> {
                override val context: CoroutineContext
                    get() = completionContext

                override fun resumeWith(result: Result<Any?>) {
                    completion.resumeWith(result)
                }
            }
            return (block as (Any?, Continuation<Any?>) -> Any?).invoke(receiver, wrapped)
        }

        /**
         * null, "", "   " and the literal "null" all count as empty. The "null" check is
         * case-sensitive, so "NULL" does not.
         */
        fun isEmptyOrNullString(value: String?): Boolean {
            return if (value == null) {
                true
            } else value.length == 0 || value.trim { it <= ' ' }.length == 0 || "null".equals(value)
        }

        /**
         * True for these six map families and their subclasses, so LinkedHashMap counts through
         * HashMap. Any other Map is false, which makes the truncation helpers copy it instead of
         * changing it in place.
         */
        fun isMapType(value: Any?): Boolean {
            return if (value !is HashMap<*, *>) {
                if (value !is TreeMap<*, *>) {
                    if (value !is ConcurrentMap<*, *>) {
                        if (value !is EnumMap<*, *>) {
                            if (value !is Hashtable<*, *>) {
                                value is WeakHashMap<*, *>
                            } else {
                                true
                            }
                        } else {
                            true
                        }
                    } else {
                        true
                    }
                } else {
                    true
                }
            } else {
                true
            }
        }

        /**
         * Returns false for null, blank strings and the literal "null".
         */
        fun isNotEmptyString(value: String?): Boolean {
            if (value != null && value.length != 0 && value.trim { it <= ' ' }.length != 0
                && "null" != value && value != ""
            ) {
                return true
            }
            return false
        }

        // The first value goes into the high 32 bits, the second into the low 32 bits
        fun packFloatPair(first: Float, second: Float): Long {
            // first = 1.0f (0x3F800000) and second = 2.0f (0x40000000) pack to 0x3F80000040000000.
            // The mask stops a negative second value from sign-extending into the high half.
            val high = first.toRawBits().toLong()
            val packed = first.let { second.toRawBits().toLong() and 4294967295L or (high shl 32) }
            return packed
        }

        /**
         * A string is cut only when it exceeds maxLength by at least 25. With maxLength 10, a
         * 40-character string keeps its first 10 characters followed by "***<30> CHARS
         * TRUNCATED***", while a 30-character string, which is only 20 over, comes back unchanged.
         * maxLength must not be negative when a cut happens, or substring throws.
         */
        fun truncateString(maxLength: Int, str: String): String {
            val length = str.length - maxLength
            return if (length >= 25) {
                val substring = str.substring(0, maxLength)
                "$substring***<$length> CHARS TRUNCATED***"
            } else str
        }

        // Truncates long strings in place, descending into nested maps and collections
        @Suppress("UNCHECKED_CAST")
        fun truncateStringsInList(maxLength: Int, list: MutableList<Any?>): TruncationStats {
            // size is read once and elements are only replaced by index, so the list must be
            // mutable but does not change length.
            val size = list.size
            var truncatedItems = 0
            var truncatedChars = 0
            for (index in 0 until size) {
                var item = list[index]
                if (item is String && item.length > maxLength) {
                    val truncated = truncateString(maxLength, item)
                    val removed = item.length - maxLength
                    list[index] = truncated
                    truncatedItems++
                    truncatedChars += removed
                } else {
                    val stats: TruncationStats
                    // Maps that isMapType accepts and lists of the four listed types are recursed
                    // into in place. Any other Map is copied to a mutable map, and any other
                    // Collection, such as a Set, is copied to a list. The copy then replaces the
                    // original element.
                    if (isMapType(item)) {
                        // Because of type erasure the cast does not check keys, so maps with
                        // non-String keys pass through unchecked.
                        stats = truncateStringsInMap(maxLength, item as MutableMap<String, Any?>)
                    } else if (item !is ArrayList<*> && item !is LinkedList<*> && item !is CopyOnWriteArrayList<*> && item !is Vector<*>) {
                        if (item is Map<*, *>) {
                            val copy = item.toMutableMap() as MutableMap<String, Any?>
                            item = copy
                            stats = truncateStringsInMap(maxLength, copy)
                        } else {
                            if (item !is Collection<*>) {
                                // Values that are neither strings nor containers, such as numbers
                                // and null, are left untouched and add nothing to the counts.
                                continue
                            }
                            val copy = item.toMutableList()
                            item = copy
                            stats = truncateStringsInList(maxLength, copy)
                        }
                    } else {
                        stats = truncateStringsInList(maxLength, item as MutableList<Any?>)
                    }
                    // For in-place cases this writes back the same object. For copied containers
                    // it puts the mutable copy in the list.
                    list[index] = item
                    truncatedItems += stats.itemsCount
                    truncatedChars += stats.charsCount
                }
            }
            return TruncationStats(truncatedItems, truncatedChars)
        }

        @Suppress("UNCHECKED_CAST")
        fun truncateStringsInMap(
            maxLength: Int,
            map: MutableMap<String, Any?>
        ): TruncationStats {
            var truncatedItems = 0
            var truncatedChars = 0
            // Values are replaced through entry.setValue and the map is never resized, so
            // iterating while writing does not change its structure.
            for (entry in map.entries) {
                var value = entry.value
                if (value is String) {
                    if (value.length > maxLength) {
                        val truncated = truncateString(maxLength, value)
                        val removed = value.length - maxLength
                        entry.setValue(truncated)
                        truncatedItems++
                        truncatedChars += removed
                        // Strings at or under maxLength fall through to the container checks, fail
                        // them all and reach the continue below, because a String is not a
                        // Collection.
                        continue
                    }
                }
                val stats: TruncationStats
                if (isMapType(value)) {
                    stats = truncateStringsInMap(maxLength, value as MutableMap<String, Any?>)
                } else if (value !is ArrayList<*> && value !is LinkedList<*> && value !is CopyOnWriteArrayList<*> && value !is Vector<*>) {
                    if (value is Map<*, *>) {
                        val copy = value.toMutableMap() as MutableMap<String, Any?>
                        value = copy
                        stats = truncateStringsInMap(maxLength, copy)
                    } else {
                        if (value !is Collection<*>) {
                            continue
                        }
                        val copy = value.toMutableList()
                        value = copy
                        stats = truncateStringsInList(maxLength, copy)
                    }
                } else {
                    stats = truncateStringsInList(maxLength, value as MutableList<Any?>)
                }
                entry.setValue(value)
                truncatedItems += stats.itemsCount
                truncatedChars += stats.charsCount
            }
            return TruncationStats(truncatedItems, truncatedChars)
        }

        fun getRomVersion(): String? {
            // Property lookups run only while romVersion is null. The first lookup that returns a
            // non-empty value ends the chain. If every lookup is empty, the display string becomes
            // romVersion, and romName comes from a match in that string or else from the
            // upper-cased manufacturer.
            if (romVersion == null) {
                if (romName == null) {
                    romVersion = getSystemProperty("")
                    romName = if (!TextUtils.isEmpty(romVersion)) {
                        ""
                    } else {
                        romVersion = getSystemProperty("ro.build.version.emui")
                        if (!TextUtils.isEmpty(romVersion)) {
                            ""
                        } else {
                            romVersion = getSystemProperty("ro.build.version.opporom")
                            if (!TextUtils.isEmpty(romVersion)) {
                                ""
                            } else {
                                romVersion = getSystemProperty("ro.vivo.os.version")
                                if (!TextUtils.isEmpty(romVersion)) {
                                    ""
                                } else {
                                    romVersion = getSystemProperty("ro.smartisan.version")
                                    if (!TextUtils.isEmpty(romVersion)) {
                                        ""
                                    } else {
                                        DeviceInfo.getInstance()
                                        // DeviceInfo.display is filled from Build.DISPLAY only
                                        // once and reused afterwards, which also keeps the !!
                                        // below from failing when Build.DISPLAY is set.
                                        if (DeviceInfo.display == null) {
                                            DeviceInfo.display = Build.DISPLAY
                                        }
                                        romVersion = DeviceInfo.display
                                        if (romVersion!!.uppercase(Locale.getDefault()).contains("FLYME")) {
                                            "FLYME"
                                        } else {
                                            DeviceInfo.getInstance()
                                            if (DeviceInfo.manufacturer == null) {
                                                DeviceInfo.manufacturer = Build.MANUFACTURER.uppercase(Locale.getDefault())
                                            }
                                            DeviceInfo.manufacturer
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                romName.equals("")
            }
            // Even after a cached lookup, an empty romVersion falls back to the display string, so
            // the result is empty only when that string is empty too.
            if (SessionUtils.isEmpty(romVersion)) {
                DeviceInfo.getInstance()
                if (DeviceInfo.display == null) {
                    DeviceInfo.display = Build.DISPLAY
                }
                romVersion = DeviceInfo.display
            }
            return romVersion
        }

        fun updateViewOffset(view: View, drawable: ElevatedShapeDrawable) {
            val overlay = drawable.state.overlay
            // Does nothing unless the drawable has an overlay with elevation overlay enabled.
            if (overlay == null || !overlay.elevationOverlayEnabled) {
                return
            }
            var parent: ViewParent? = view.parent
            var elevation = 0.0f
            // Sums the elevation of every ancestor view
            while (parent is View) {
                elevation += androidx.core.view.t0_2.d_2.i(parent)
                parent = parent.getParent()
            }
            val state = drawable.state
            // refreshElevation runs only when the total has changed, so repeated calls with an
            // unchanged hierarchy cost only the walk.
            if (state.parentElevation != elevation) {
                state.parentElevation = elevation
                drawable.refreshElevation()
            }
        }

        /**
         * Clamps alpha to [0, 1], then scales it to 0..255: 0.5 gives round(127.5) = 128, 1.7
         * gives 255 and -0.2 gives 0. NaN leaves the paint's alpha unchanged.
         */
        fun applyTextAlpha(textPaint: TextPaint, alpha: Float) {
            var value = alpha
            if (!value.isNaN()) {
                if (value < 0.0f) {
                    value = 0.0f
                }
                textPaint.alpha = Math.round((if (value > 1.0f) 1.0f else value) * 255)
            }
        }

        fun setUniqueSpan(builder: SpannableStringBuilder, span: Any, start: Int, end: Int) {
            // Only spans of the same class with exactly the same start, end and flags are removed.
            // Overlapping spans with other bounds or flags stay.
            val spans = builder.getSpans(start, end, span.javaClass)
            for (obj in spans) {
                if (builder.getSpanStart(obj) == start && builder.getSpanEnd(obj) == end && builder.getSpanFlags(
                        obj
                    ) == 33) {
                    builder.removeSpan(obj)
                }
            }
            builder.setSpan(span, start, end, 33)
        }

        fun <T> getIntercepted(continuation: Continuation<T>): Continuation<T> {
            // Returns the continuation wrapped by the dispatcher in its context, so resuming it
            // goes through that dispatcher.
            return continuation.intercepted()
        }

        /**
         * Any null along context, resources and displayMetrics gives 0 for that dimension, so a
         * null context yields (0, 0).
         */
        fun getScreenSizePx(context: Context?): Dimensions {
            val widthPixels: Int =
                context?.resources?.displayMetrics?.widthPixels ?: 0

            var heightPixels = 0
            if (context != null) {
                val resources = context.resources
                if (resources != null) {
                    val displayMetrics = resources.displayMetrics
                    if (displayMetrics != null) {
                        heightPixels = displayMetrics.heightPixels
                    }
                }
            }
            return Dimensions(widthPixels, heightPixels)
        }

        /**
         * Pixels are divided by density and truncated toward zero: 1080 px at density 2.75 is
         * 392.7, which becomes 392.
         */
        fun getScreenSizeDp(context: Context?): Dimensions {
            var width = 0
            var height = 0
            if (context != null) {
                val resources = context.resources
                if (resources != null) {
                    val metrics = resources.displayMetrics
                    if (metrics != null) {
                        val displayMetrics = context.resources.displayMetrics
                        width = (displayMetrics.widthPixels / displayMetrics.density).toInt()
                    }
                }
            }
            if (context != null) {
                val resources = context.resources
                if (resources != null) {
                    val metrics = resources.displayMetrics
                    if (metrics != null) {
                        val displayMetrics2 = context.resources.displayMetrics
                        height = (displayMetrics2.heightPixels / displayMetrics2.density).toInt()
                    }
                }
            }
            return Dimensions(width, height)
        }

        fun convertLongDuration(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
            // TimeUnit.convert truncates toward zero, so 1500 ms gives 1 second, and it saturates
            // at Long.MIN_VALUE or Long.MAX_VALUE on overflow.
            return targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())
        }

        fun convertLongDurationSaturated(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
            // Uses the same TimeUnit conversion, so overflow clamps to Long.MIN_VALUE or
            // Long.MAX_VALUE instead of wrapping.
            return targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())
        }

        fun convertDoubleDuration(value: Double, sourceUnit: DurationUnit, targetUnit: DurationUnit): Double {
            val targetTimeUnit = targetUnit.toTimeUnit()
            val sourceTimeUnit = sourceUnit.toTimeUnit()
            val convert = targetTimeUnit.convert(1, sourceTimeUnit)
            // convert is the number of target units in one source unit, which is 0 when the target
            // is coarser. So 1.5 seconds to milliseconds multiplies by 1000 to give 1500.0, while
            // 1500.0 ms to seconds gets 0 here and divides by the reverse factor 1000 to give 1.5.
            return if (convert > 0) {
                value * convert
            } else value / sourceTimeUnit.convert(1, targetTimeUnit).toDouble()
        }

        fun toByteChecked(value: Long): Byte {
            // The condition holds only for 0..255: 255 shr 8 is 0, 256 shr 8 is 1 and -1 shr 8 is
            // -1. After the check, toByte wraps values over 127, so 200 becomes -56.
            AppUtils.checkArgumentWithLong(value, "out of range: %s", (value shr 8) == 0L)
            return value.toByte()
        }

        fun requireNonNegative(value: Long, str: String) {
            // Zero is allowed. For -3 with str "count" the message reads "count (-3) must be >=
            // 0".
            if (value < 0) {
                throw IllegalArgumentException("$str ($value) must be >= 0")
            }
        }

        fun appendTransformed(appendable: Appendable, obj: Any?, transform: ((Any?) -> Any?)?) {
            // A transform takes priority, and its result must be a CharSequence or null, or the
            // cast throws ClassCastException. A Char is appended as a single character, and any
            // other object is appended through toString.
            if (transform != null) {
                appendable.append(transform.invoke(obj) as CharSequence?)
            } else if (obj == null || obj is CharSequence) {
                appendable.append(obj as CharSequence?)
            } else if (obj is Char) {
                appendable.append(obj)
            } else {
                appendable.append(obj.toString())
            }
        }
    }
}
