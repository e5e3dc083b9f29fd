/*
 * Builds a request signature by hashing uid, timestamp and a secret magic string with
 * SecurityUtil.sha1. A global magic resource, read once and cached, overrides the per-type magic.
 */
package app.context4

import android.content.Context
import app.util4.SecurityUtil
import com.ixtenix.mytalkingtomfriends2.aligames.R

internal class DefaultSigner(
    val context: Context,
) : Signer {

    override fun sign(type: SignatureMagic, uid: String, timestamp: Long): String {
        // Without a global magic, use the per-type magic (custom value or string resource)
        val magic = magicLazy.value ?: when (type) {
            is SignatureMagic.CustomMagic -> type.signatureMagic
            else -> context.getString(type.stringResId)
                .ifEmpty { null }
        } ?: throw IllegalStateException("Signature magic is null")

        // Concatenation order matters: uid "u1", timestamp 42 and magic "m" hash "u142m".
        return SecurityUtil.sha1(uid + timestamp + magic)
    }

    private val magicLazy = lazy {
        context.getString(R.string.felis_signature_magic)
            .ifEmpty { null }
    }
}
