/*
 * Keeps one UID per process, cached in memory and backed by preferences and a shared local file.
 * If no UID is stored, the first created activity triggers `retrieveUid`, and callers of
 * `awaitUid` wait on deferreds until a value arrives. `setUid` and that retrieval both write the
 * cache under `lock` and then complete the waiters. Only `setUid` also reports analytics and calls
 * listeners on the main dispatcher.
 */
package app.injection

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.analytics3.AnalyticsTracker
import app.events.AnalyticsEvents
import app.util4.addSynchronized
import com.ixtenix.felis.core.info.uid.share.LocalUidFileProviderActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uid.provider.LocalFileUidProvider
import uid.provider.PreferencesUidProvider
import uid.provider.UidProvider

@Suppress("LongParameters")
class UidRetrieverImpl(
    private val retrieveChain: dagger.Lazy<Array<UidProvider>>,
    private val prefsProvider: PreferencesUidProvider,
    private val localFileProvider: LocalFileUidProvider,
    private val analytics: AnalyticsTracker,
    private val scope: CoroutineScope,
    private val mainDispatcher: dagger.Lazy<CoroutineDispatcher>,
) : UidRetriever {
    /**
     * Waiters from `awaitUid`. They are added and drained under `lock`, so a waiter is either
     * completed or sees the cached value.
     */
    private val pendingRequests = arrayListOf<CompletableDeferred<String>>()
    private val lock = Any()
    private val listeners = arrayListOf<UidRetriever.UidListener>()

    /**
     * Null means not yet loaded or not yet known. `getUid` reads preferences again while it stays
     * null.
     */
    private var cachedUid: String? = null

    override fun getUid(): String? {
        synchronized(lock) {
            if (cachedUid == null) {
                cachedUid = prefsProvider.preferences.get().getString("PreferencesUidProvider.uid", null)
            }
            return cachedUid
        }
    }

    override suspend fun awaitUid(): String {
        val uid = getUid()
        if (uid != null) {
            return uid
        }

        val pendingRequest =
            synchronized(lock) {
                // Second check under the lock. If a writer set the UID after the unlocked check,
                // this returns it instead of queueing a deferred that nobody would complete.
                // `synchronized` is inline, so `return` exits `awaitUid`.
                getUid()?.let { return it }
                CompletableDeferred<String>().also { pendingRequests.add(it) }
            }

        return pendingRequest.await()
    }

    override fun registerActivityCallbacks(application: Application) {
        ActivityListener(application).run(application::registerActivityLifecycleCallbacks)
    }

    private inner class ActivityListener(private val application: Application) : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(
            activity: Activity,
            savedInstanceState: Bundle?,
        ) {
            // The file-provider activity neither starts retrieval nor unregisters the callbacks.
            // The next ordinary activity still triggers it.
            if (activity is LocalUidFileProviderActivity) {
                return
            }

            scope.launch {
                if (getUid() == null) {
                    retrieveUid().also { uid ->
                        synchronized(lock) { cachedUid = uid }
                        notifyPendingRequests(uid)
                    }
                }
            }

            // Unregistering right after the first qualifying activity means retrieval is attempted
            // at most once per registration.
            application.unregisterActivityLifecycleCallbacks(this)
        }

        override fun onActivityStarted(activity: Activity) = Unit

        override fun onActivityResumed(activity: Activity) = Unit

        override fun onActivityPaused(activity: Activity) = Unit

        override fun onActivityStopped(activity: Activity) = Unit

        override fun onActivitySaveInstanceState(
            activity: Activity,
            outState: Bundle,
        ) = Unit

        override fun onActivityDestroyed(activity: Activity) = Unit
    }

    override fun addListener(listener: UidRetriever.UidListener) {
        listeners.addSynchronized(listener)
    }

    override suspend fun setUid(uid: String) {
        val oldUid = getUid()
        if (uid == oldUid) {
            return
        }

        persistUid(uid)

        synchronized(lock) { cachedUid = uid }
        notifyPendingRequests(uid)

        analytics.trackEventIfActive(
            AnalyticsEvents.Event(
                "uid",
                "change",
                sendImmediately = true,
                newValue = uid,
                oldValue = oldUid ?: "",
            ),
        )

        withContext(mainDispatcher.get()) {
            // A snapshot of the list is iterated, so listeners added during the callbacks do not
            // change the loop.
            for (listener in synchronized(listeners) { listeners.toList() }) {
                listener.onUidChanged(uid)
            }
        }
    }

    private fun notifyPendingRequests(uid: String) {
        val pendingRequests = synchronized(lock) {
            // Copied and cleared under the lock, then completed outside it, so waiter code never
            // runs while `lock` is held.
            pendingRequests.toList().apply { pendingRequests.clear() }
        }

        for (request in pendingRequests) {
            request.complete(uid)
        }
    }

    @Suppress("TooGenericExceptionThrown")
    private suspend fun retrieveUid(): String {
        // A UID from the local file is copied only into preferences, because the file already
        // holds it.
        localFileProvider.provideUid()?.also { uid ->
            prefsProvider.saveUid(uid)
            return uid
        }

        // Providers are tried in array order. The first non-null, non-empty UID wins and is
        // written to both stores.
        for (provider in retrieveChain.get()) {
            val uid = provider.provideUid()
            if (!uid.isNullOrEmpty()) {
                persistUid(uid)
                return uid
            }
        }

        throw IllegalStateException("UID must be returned from one of the providers")
    }

    // Stores the UID in preferences and in the shared local file.
    private suspend fun persistUid(uid: String) {
        prefsProvider.saveUid(uid)
        withContext(localFileProvider.dispatcher) { localFileProvider.saveUidToFile(uid) }
    }
}
