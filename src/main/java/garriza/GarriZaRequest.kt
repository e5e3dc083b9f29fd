/*
 * Asks the user for the runtime permissions declared by providers found through ServiceLoader,
 * asking for each permission at most once across runs. startGarriZaRequest gathers and filters
 * them, shows an explanation dialog through Navigation and suspends on a CompletableDeferred. When
 * the dialog returns under its request code, onActivityResult launches the system request. The
 * result callback stores every answered permission, logs one event for each and completes the
 * deferred. The launcher is created in onCreate, which the constructor's observer registration
 * triggers, so a request needs that callback to have run first.
 */
package garriza

import app.analytics.AnalyticsEvent
import app.analytics3.AnalyticsTracker
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.mytalkingtomfriends2.aligames.R
import app.activity.init.Destination
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.ServiceLoader

class GarriZaRequest(
    val activity: FragmentActivity,
    private val lifecycleOwner: LifecycleCoroutineScope,
    private val navigation: Navigation,
    private val eventLogger: AnalyticsTracker,
    private val repository: GarriZaRepository,
    private val explanationDialogs: PermissionsStore,
) : DefaultLifecycleObserver, Navigation.ActivityResultListener {

    /**
     * Assigned only in onCreate. Launching before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var requestPermissionLauncher: ActivityResultLauncher<Array<String>>

    /**
     * Set together with pendingDeferred in startGarriZaRequest and cleared once the system result
     * has been handled.
     */
    private var pendingPermissions: List<String>? = null
    private var pendingDeferred: CompletableDeferred<Unit>? = null

    /**
     * While true, startGarriZaRequest fails its check, so two requests cannot overlap.
     */
    private var requestInProgress = false

    /** Set once the starting flow has let the request go (observer removed, launcher unregistered). */
    var isReleased = false

    init {
        // This registration is what makes onCreate run, and onCreate sets up the launcher and the
        // dialog result listener.
        activity.lifecycle.addObserver(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Bundle?): Boolean {
        // Returns false for any other request code, leaving that result unhandled here.
        if (requestCode != RequestCodes.EXPLANATION_REQ_CODE) {
            return false
        }

        // The dialog's result code and data are ignored. The system request is launched whenever
        // the dialog returns, and nothing is launched if no request is pending.
        pendingPermissions?.let { list ->
            requestPermissionLauncher.launch(list.toTypedArray())
        }
        return true
    }

    private suspend fun removeAlreadyRequestedPermissions(permissions: MutableList<String>) {
        // Drops every permission stored as asked before, so each one reaches the user at most
        // once.
        for (previouslyRequestedPermission in repository.getRequestedPermissions()) {
            permissions.remove(previouslyRequestedPermission)
        }
    }

    private suspend fun removeGrantedPermissions(permissions: MutableList<String>) {
        // Granted permissions are removed and also saved as requested, so later runs drop them in
        // the earlier filter.
        val granted = permissions.filter { permission ->
            ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
        }

        if (granted.isNotEmpty()) {
            permissions.removeAll(granted)
            repository.savePermissionsRequested(granted.toSet())
        }
    }

    suspend fun startGarriZaRequest() {
        // Throws IllegalStateException if an earlier request has not yet received its system
        // result.
        check(requestInProgress.not())

        val resolvedProviders = ServiceLoader
            .load(ExternalPermissionProvider::class.java).map { permissionProvider ->
                permissionProvider
                    .apply { load(Unit) }
            }

        // Collecting into a set first removes duplicates. For example, two providers that both
        // return android.permission.CAMERA yield one entry.
        val permissionsList = resolvedProviders
            .flatMapTo(mutableSetOf()) { permissionProvider -> permissionProvider.getPermissions(activity) }
            .toMutableList()

        if (permissionsList.isEmpty()) return

        // Refuse to ask the user for too many permissions at once.
        if (permissionsList.size > 4) {
            // The limit counts all distinct declared permissions, before the already requested or
            // granted ones are filtered out.
            error("There are too many external permissions registered, we will spam user too much. Revisit permissions!")
        }

        // It removes those permissions that we have asked to grant before.
        removeAlreadyRequestedPermissions(permissionsList)
        if (permissionsList.isEmpty()) return

        // It removes those permissions that are already granted and stores them as requested.
        removeGrantedPermissions(permissionsList)
        if (permissionsList.isEmpty()) return

        // State is set only after every filter, so an early return leaves no pending request.
        val deferredResult = CompletableDeferred<Unit>()
        requestInProgress = true
        pendingPermissions = permissionsList
        pendingDeferred = deferredResult

        explanationDialogs.context.apply {
            val text = buildString {
                append(getString(R.string.fls_permission_external_explanation_description))
                append("\n\n")
                val differentMessagesDisplayed = HashSet<String>()
                for (i in permissionsList.indices) {
                    val currentPermission = permissionsList[i]
                    // Keeps the text after the last dot. For example, android.permission.CAMERA
                    // becomes CAMERA, and after lowercasing the looked-up name is
                    // fls_permission_external_explanation_camera.
                    val currentPermissionCleaned = when (val betweenLastDotAndEnd = currentPermission.lastIndexOf(".")) {
                        -1 -> currentPermission
                        else -> currentPermission.substring(betweenLastDotAndEnd + 1)
                    }
                    val permissionExplanationId = String.format(
                        Locale.ROOT,
                        "fls_permission_external_explanation_%s",
                        currentPermissionCleaned
                    )
                    val identifier = resources.getIdentifier(
                        /* name = */ permissionExplanationId.lowercase(Locale.ROOT),
                        /* defType = */ "string",
                        /* defPackage = */ packageName
                    )
                    // getIdentifier returns 0 when no such string resource exists, so every
                    // declared permission needs an explanation string or the request throws.
                    if (identifier == 0) {
                        error("Explanation for permission '$currentPermission' is missing")
                    }
                    val message = getString(identifier)
                    // Permissions that share one explanation text show it only once, but each of
                    // them still goes into the system request.
                    if (message in differentMessagesDisplayed) {
                        continue
                    }

                    differentMessagesDisplayed.add(message)
                    append("\u2022 $message")
                    append('\n')

                    // Adds a blank line between bullets, but not after the last index of the list.
                    if (i < permissionsList.size - 1) {
                        append('\n')
                    }
                }
            }
            val confirmationDialogDestination = Destination.ConfirmationDialogDestination(
                title = getString(R.string.fls_permission_external_explanation_title),
                message = text,
                positiveButton = getString(R.string.fls_permission_external_explanation_button_positive),
                cancelable = false
            )
            // The dialog's result comes back under EXPLANATION_REQ_CODE to onActivityResult.
            navigation.navigateToDestination(
                confirmationDialogDestination,
                RequestCodes.EXPLANATION_REQ_CODE
            )
        }

        // Suspends until onSystemRequestResult completes the deferred.
        deferredResult.await()
    }

    private fun onSystemRequestResult(permissions: Map<String, Boolean>) {
        // The repository call suspends, so this work is launched in the lifecycle scope from the
        // non-suspending launcher callback.
        lifecycleOwner.launch {
            // Every answered permission is stored, whether granted or denied, so it is not asked
            // again.
            repository.savePermissionsRequested(permissions.keys)

            for ((permission, isGranted) in permissions) {
                val event = AnalyticsEvent(
                    groupId = "permissions",
                    eventId = "external-permissions",
                    data = permission,
                    param1 = if (isGranted) "yes" else "no"
                )

                eventLogger.trackEvent(event)
            }

            // State is cleared only after saving and logging, so a new request can start only
            // then.
            pendingPermissions = null
            pendingDeferred?.complete(Unit)
            pendingDeferred = null
            requestInProgress = false
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        requestPermissionLauncher =
            activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
                onSystemRequestResult(permissions)
            }
        // Routes navigation results, including the explanation dialog's, to onActivityResult.
        navigation.observeActivityResult(activity, this)
    }
}
