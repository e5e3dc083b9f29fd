package app.authentication

/**
 * The sign-in attempt that an event belongs to. The order matters: AuthenticationCore settles the
 * automatic attempt for ordinal 0 and the manual one for ordinal 1.
 */
enum class SignInMode {
    AUTOMATIC,
    MANUAL,
    INIT,
}

/**
 * Any outcome of a sign-in attempt reports the attempt's mode.
 */
interface SignInResult {
    val mode: SignInMode
}

/**
 * The signed-in channel account. The channel SDK is always asked for an automatic login, so
 * accounts report AUTO unless told otherwise. A channel that gives only the sid has no user name.
 */
data class AccountInfo(
    val uid: String,
    val userName: String?,
    val signInMode: SignInMode = SignInMode.AUTO,
) {
    enum class SignInMode {
        AUTO,
        MANUAL,
    }
}

/**
 * A failed initialization or sign-in, with the channel SDK's error code. Errors raised before the
 * mode is known carry MANUAL, the attempt that a user starts.
 */
class AuthException(
    val code: Int,
    val details: String,
    override val mode: app.authentication.SignInMode = app.authentication.SignInMode.MANUAL,
) : Exception("$code: $details"), SignInResult {
    override fun toString(): String = "AuthException(code=$code, details=$details, mode=$mode)"
}
