/*
 * Reads an account's last sign-in time from shared preferences under its uid, defaulting to 0 when
 * none is stored.
 */
package app.lornetia

import app.authentication.AccountInfo

internal class GetLastAuthTimeCoroutine(
	private val controller: LorneTiaController,
	private val account: AccountInfo,
) {
	internal suspend fun run(): Long {
		return controller.sharedPreferences.get().getLong(account.uid, 0L)
	}
}
