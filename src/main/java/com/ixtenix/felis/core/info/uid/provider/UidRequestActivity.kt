/*
 * Launches an Intent passed in as an extra and forwards its outcome to the deferred stored under
 * the same request code in the ActivityResultWaiter's pending results. A real result completes
 * that deferred normally, while a launch failure, back press, timeout or destruction completes it
 * exceptionally. The timeout is posted in onCreate before the launch and cleared in onDestroy.
 */
package com.ixtenix.felis.core.info.uid.provider

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.bootstrap.AppServices
import uid.provider.ActivityResultWaiter
import app.bootstrap.ApplicationComponent
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException

open class UidRequestActivity : Activity() {

    private val handler = Handler(Looper.getMainLooper())

    lateinit var requestActivitiesHandler: ActivityResultWaiter
    /**
     * -1 marks an unset code; onCreate throws if the extra is absent, since getIntExtra then
     * returns this same default.
     */
    private var requestCode: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast throws ClassCastException unless the singleton is an ApplicationComponent, so
        // the activity cannot start without it.
        requestActivitiesHandler = (AppServices.getInstance() as ApplicationComponent).activityResultWaiterProvider.get()

        val intent = intent

        val extraIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(ARG_INTENT, Intent::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Intent>(ARG_INTENT)
            } ?: throw IllegalStateException("ARG_INTENT is missing")

        requestCode = intent.getIntExtra(ARG_REQ_CODE, -1)

        if (requestCode == -1) {
            throw IllegalStateException("ARG_REQ_CODE is missing")
        }

        // Posting before the launch means a child that never returns still ends this activity
        // after 2500 ms.
        handler.postDelayed(FinishRunnable(requestCode), TIMEOUT)

        extraIntent.toString()

        try {
            startActivityForResult(extraIntent, requestCode)
        } catch (throwable: Throwable) {
            // The entry is removed before it is completed exceptionally, so a later get under this
            // code returns null.
            val pendingResults = requestActivitiesHandler.pendingResults
            val deferred = pendingResults.get(requestCode)
            if (deferred != null) {
                pendingResults.remove(requestCode)
                deferred.completeExceptionally(throwable)
            }
            finish()
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Uses the code Android returns, which matches the one launched in onCreate, to find and
        // complete the waiting deferred with the result code and data.
        val pendingResults = requestActivitiesHandler.pendingResults
        val deferred = pendingResults.get(requestCode)
        if (deferred != null) {
            pendingResults.remove(requestCode)
            deferred.complete(
                ActivityResultWaiter.ActivityResult(
                    resultCode = resultCode,
                    data = data,
                ),
            )
        }

        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()

        requestActivitiesHandler.resolve(requestCode) { it.completeExceptionally(CancellationException("User canceled")) }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Removes the pending timeout so FinishRunnable cannot run after this activity is gone.
        handler.removeCallbacksAndMessages(null)

        requestActivitiesHandler.resolve(requestCode) {
            it.completeExceptionally(IllegalStateException("Activity closed, this code should not be reached."))
        }
    }

    private inner class FinishRunnable(private val requestCode: Int) : Runnable {
        override fun run() {
            // Closes the launched child activity as well as this one, then reports a
            // TimeoutException.
            finishActivity(requestCode)
            finish()

            requestActivitiesHandler.resolve(requestCode) { it.completeExceptionally(TimeoutException("Activity take too long")) }
        }
    }

    private companion object {
        const val ARG_INTENT = "argIntent"

        const val ARG_REQ_CODE = "argReqCode"

        const val TIMEOUT = 2500L
    }
}
