/*
 * Saves the current time, in whole seconds, as the account's last sign-in time under its uid.
 */
package app.lornetia

import app.authentication.AccountInfo
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class UpdateLastAuthTimeCoroutine(
	private val controller: LorneTiaController,
	private val account: AccountInfo,
) {
	internal suspend fun run() {
		// Converting milliseconds to seconds truncates, so 12999 ms becomes 12 seconds.
		val seconds = System.currentTimeMillis()
			.toDuration(DurationUnit.MILLISECONDS)
			.toLong(DurationUnit.SECONDS)
		val preferences = controller.sharedPreferences.get()
		val editor = preferences.edit()
		editor.putLong(account.uid, seconds)
		editor.commit()
	}
}
