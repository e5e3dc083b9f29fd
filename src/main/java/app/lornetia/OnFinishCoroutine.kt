/*
 * Runs the finishing steps of startup in a fixed order, with each step suspending until it is
 * done. It plays the splash ad while reporting its progress and forces manual sign-in when sign-in
 * is mandatory. Only in China, it then runs age and play-time compliance checks, completes
 * zenvaRioCompleted, starts the heartbeat and releases the permissions request. onFinished is
 * called last on both paths.
 */
package app.lornetia

import zenvario.ZenvaRio
import kotlinx.coroutines.flow.takeWhile

internal class OnFinishCoroutine(
	private val controller: LorneTiaController,
	private val onFinished: () -> Unit,
	private val onProgress: (Float) -> Unit,
) {
	internal suspend fun run() {
		// collect returns only when the splash ad's progress flow ends, so the later steps wait
		// for the ad.
		controller.preloader.showSplashAd().collect { progress ->
			onProgress(progress)
		}

		if (controller.authentication.isSignInMandatory()) {
			controller.manualSignIn()
		}

		// Outside China, zenvaRioCompleted is never completed. The sign-in listener waits on
		// it only when isChina.
		if (!controller.isChina) {
			LorneTiaLogger.log("onFinish() completed")
			onFinished()
			return
		}

		LorneTiaLogger.log("Passing user birth year to compliance")
		val birthYear = controller.authentication.getBirthYear(controller.activity.applicationContext)
		// A null birth year is not passed to compliance.
		if (birthYear != null) {
			controller.compliance.setBirthYear(birthYear)
		}

		LorneTiaLogger.log("AAS - verify user")
		controller.zenvaRio.verifyUser(controller.activity)

		LorneTiaLogger.log("AAS - check device local time")
		if (!controller.zenvaRio.isAdult()) {
			controller.zenvaRio.checkDeviceLocalTime(controller.activity)
		}

		LorneTiaLogger.log("AAS - check if user is blocked from playing")
		// Waits until playing is allowed, showing the blocked dialog whenever the user gets blocked
		controller.zenvaRio.getPlayStatus()
			?.takeWhile { status -> status != ZenvaRio.PlayStatus.ALLOWED }
			?.collect { status ->
				if (status == ZenvaRio.PlayStatus.BLOCKED) {
					controller.zenvaRio.showBlockedDialog(controller.activity)
				}
			}

		if (!controller.zenvaRio.isAdult()) {
			LorneTiaLogger.log("AAS - show playable dialog for minors, and wait for user confirm.")
			controller.zenvaRio.showPlayableDialog(controller.activity)
		}

		// Releases the sign-in listener in OnStartCoroutine, which waits on this before recording
		// a sign-in in China.
		controller.zenvaRioCompleted.complete(Unit)

		LorneTiaLogger.log("Enable heartbeat")
		controller.heartbeat.start()

		val permissionsRequest = controller.garriZaRequest
		// Throws IllegalStateException if the request was already released, so this release
		// happens at most once per request.
		check(!permissionsRequest.isReleased)
		permissionsRequest.activity.lifecycle.removeObserver(permissionsRequest)
		permissionsRequest.requestPermissionLauncher.unregister()
		permissionsRequest.isReleased = true

		LorneTiaLogger.log("onFinish() completed")
		onFinished()
	}
}
