/*
 * Runs the starting steps of startup. In China, it first waits for privacy consent, tracks that
 * consent and requests permissions. It then initializes authentication, loads the splash ad, calls
 * onStarted and begins automatic sign-in. A nested listener handles each successful sign-in on the
 * IO dispatcher, tracking an analytics event and saving the last sign-in time.
 */
package app.lornetia

import app.authentication.AccountInfo
import app.authentication.AuthException
import com.ixtenix.felis.authentication.Authentication
import events.AnalyticsEvent
import events.EventId
import kotlinx.coroutines.launch

internal class OnStartCoroutine(
	private val controller: LorneTiaController,
	private val onStarted: () -> Unit,
) {
	internal suspend fun run() {
		if (controller.isChina) {
			LorneTiaLogger.log("Trying to display Privacy Consent")
			controller.waitPrivacyConsent()
			controller.analytics.trackEvent(AnalyticsEvent.Privacy(EventId.CN_PRIVACY_PASSED, "privacy_passed", null, null))
			LorneTiaLogger.log("Request external permissions")
			controller.garriZaRequest.startGarriZaRequest()
		}

		LorneTiaLogger.log("Initialize authentication")
		controller.ensureInitializeSuccess(controller.authentication.isSignInMandatory())

		controller.preloader.loadSplashAd()

		LorneTiaLogger.log("onStart() completed")
		onStarted()

		LorneTiaLogger.log("Automatic sign in")
		// The listener is added before signInAutomatically, so the sign-in it may trigger is not
		// missed.
		controller.authentication.addAuthStateListener(AuthenticationListener(controller))
		controller.authentication.signInAutomatically(controller.activity)
	}

	class AuthenticationListener(
		private val controller: LorneTiaController,
	) : Authentication.AuthenticationListener {
		/**
		 * Failed automatic sign-ins are ignored.
		 */
		override fun onSignInFailed(exception: AuthException) {}

		override fun onSignedIn(account: AccountInfo) {
			controller.activityScope.launch(controller.ioDispatcher) {
				if (controller.isChina) {
					// In China, holds back the sign-in tracking until OnFinishCoroutine has
					// finished the compliance checks.
					controller.zenvaRioCompleted.await()
				}
				controller.getLastAuthenticationTime(account)
				controller.analytics.trackEvent(
					AnalyticsEvent.Account(EventId.ACCOUNT_SIGNED_IN, "account_signed_in", null, null),
				)
				controller.updateLastAuthenticationTime(account)
			}
		}
	}
}
