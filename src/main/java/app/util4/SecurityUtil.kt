/*
 * Hashes strings to lowercase hex with MD5 or SHA-1 and checks whether any signing hash of
 * com.android.vending equals a stored hash, caching that answer in the companion so it is computed
 * once for all instances.
 */
package app.util4

import android.content.Context
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class SecurityUtil {
    private val PLAY_STORE_SHA1 = "38918a453d07199354f8b19af05ec6562ced5788"

    fun isPlayStoreInstalled(context: Context): Boolean {

        // Fast path without the lock once the answer is cached.
        playStoreInstalled?.let {
            return it
        }

        synchronized(this) {

            // Checked again under the lock so a caller that waited does not compute the answer
            // again.
            return playStoreInstalled ?: run {

                val hashes = getSigningCertificateHashes(context, "com.android.vending")

                val result = hashes.any { sha ->
                    sha == PLAY_STORE_SHA1
                }

                playStoreInstalled = result
                return result
            }
        }
    }

    /**
     * Compute MD5 hash of input String
     *
     * @param input String
     * @return String
     */
    fun md5(input: String): String {
        val md = MessageDigest.getInstance("MD5")
        // %02x keeps leading zeros, so each byte gives two characters and the result is 32
        // characters long.
        return md.digest(input.toByteArray(Charsets.UTF_8)).joinToString(separator = "") { "%02x".format(it) }
    }

    fun sha1(input: String): String {

        return try {

            val digest = MessageDigest.getInstance("SHA-1")
            digest.update(input.toByteArray(Charsets.UTF_8))
            toHex(digest.digest())
        } catch (e: NoSuchAlgorithmException) {

            // If the platform lacks SHA-1, the input is returned unchanged.
            input
        }
    }

    private fun toHex(bytes: ByteArray): String {

        val sb = StringBuilder()

        bytes.forEach {

            // Masking undoes sign extension: byte -1 becomes ff, not ffffffff; byte 10 gives "a",
            // which is padded to "0a".
            val hex = Integer.toHexString(0xFF and it.toInt())
            if (hex.length == 1) sb.append('0')
            sb.append(hex)
        }
        return sb.toString()
    }

    companion object {

        val instance = SecurityUtil()

        // Marker for a value that [SynchronizedLazy] has not computed yet
        val secondInstance = SecurityUtil()

        fun sha1(input: String): String = instance.sha1(input)

        fun md5(input: String): String = instance.md5(input)

        fun toHex(bytes: ByteArray): String = instance.toHex(bytes)

        fun isPlayStoreInstalled(context: Context): Boolean = instance.isPlayStoreInstalled(context)

        /**
         * Null until the first check; shared by instance and secondInstance.
         */
        private var playStoreInstalled: Boolean? = null
    }
}
