package app.lornetia

import app.authentication.AuthException
import app.authentication.SignInMode
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes the waiting caller once authentication initialization has either succeeded or been given
 * up on.
 */
internal class EnsureInitializeSuccessCoroutine(
	private val controller: LorneTiaController,
	private val continuation: CancellableContinuation<Unit>,
	private val retryOnFailure: Boolean,
) {
	internal suspend fun run() {
		val result = runCatching {
			controller.authentication.initialize(controller.activity)
		}
		result.onSuccess {
			LorneTiaLogger.log("Initialize authentication success")
			if (continuation.isActive) {
				continuation.resume(Unit)
			}
		}
		// On an AuthException with retryOnFailure, the continuation goes to
		// InitCallback2 from the error dialog instead of being resumed here.
		val exception = result.exceptionOrNull()
		if (exception != null) {
			if (!retryOnFailure) {
				// Sign-in is optional, so a failed initialization still lets the flow continue
				if (continuation.isActive) {
					continuation.resume(Unit)
				}
			} else if (exception is AuthException) {
				LorneTiaLogger.log("Initialize authentication fail, reason: $exception  display retry dialog")
				controller.authentication.showErrorDialog(
					controller.activity,
					SignInMode.INIT,
					exception.code,
					InitCallback2(controller, retryOnFailure, continuation),
				)
			} else {
				// Errors other than AuthException are not retried and are rethrown to
				// the suspended caller.
				continuation.resumeWithException(exception)
			}
		}
	}
}
