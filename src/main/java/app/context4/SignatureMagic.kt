/*
 * Lists the signature kinds DefaultSigner accepts. Each fixed kind names the string resource
 * holding its magic and prints a short name, while CustomMagic carries its magic string directly.
 */
package app.context4

import androidx.annotation.StringRes
import com.ixtenix.mytalkingtomfriends2.aligames.R

/**
 * DefaultSigner passes stringResId to getString only for non-custom kinds, and only when no global
 * magic is set.
 */
sealed class SignatureMagic(@StringRes val stringResId: Int) {
    data object EventMagic : SignatureMagic(R.string.felis_legacy_signature_magic_event) {
        override fun toString(): String = "Event"
    }

    data object IapMagic : SignatureMagic(R.string.felis_legacy_signature_magic_iap) {
        override fun toString(): String = "Iap"
    }

    data object HeartbeatMagic : SignatureMagic(R.string.felis_legacy_signature_magic_heartbeat) {
        override fun toString(): String = "Heartbeat"
    }

    data object UserStateMagic : SignatureMagic(R.string.felis_legacy_signature_magic_user_state) {
        override fun toString(): String = "UserState"
    }

    data object UserSupportMagic : SignatureMagic(R.string.felis_legacy_signature_magic_user_support) {
        override fun toString(): String = "UserSupport"
    }

    data object RemoteConfigMagic : SignatureMagic(R.string.felis_legacy_signature_magic_remote_config) {
        override fun toString(): String = "RemoteConfig"
    }

    /**
     * -1 is not a valid resource id. DefaultSigner matches CustomMagic before reading it. As a
     * plain class, two CustomMagic objects with equal strings are not equal.
     */
    class CustomMagic(val signatureMagic: String) : SignatureMagic(-1)
}
