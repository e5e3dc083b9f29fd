package app.ads.queue;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import ads.lifecycle.AdObserverAction;

import ads.lifecycle.LifecycleObserver;

import ad.selection.SelectionRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import model.sort.ChainedComparator;

import model.sort.ItemComparator;

/**
 * This class implements a queue for managing ad unit results.
 * <p>
 * The queue is thread-safe, using a ReentrantLock to manage concurrent access to the data structure.
 */
public class AdQueueImpl implements AdQueue {

    /**
     * Guarded by lock; each method takes the lock separately, so a sequence of calls is not
     * atomic.
     */
    public final ArrayList<AdUnitResult> results = new ArrayList<>();

    public final ReentrantLock lock = new ReentrantLock();

    public final LifecycleObserver eventListener;

    /**
     * When true, addResult first expires results that share the config id and ad unit id of the
     * first available result.
     */
    public boolean preload = false;

    /**
     * Shared by all sorts; getAvailableResults sets its fallback to the caller's comparator before
     * each sort.
     */
    public ChainedComparator sorter = new ChainedComparator();

    public AdQueueImpl(LifecycleObserver lifecycleObserver, boolean preload) {
        this.eventListener = lifecycleObserver;
        this.preload = preload;
    }

    @Override
    public final void onResultChanged(AdUnitResult adUnitResult) {
        if (adUnitResult != null) {
            AdAdapter adapter = adUnitResult.adapter;
        }
        // Update lifecycle when there is no result or no active results
        if (adUnitResult == null || countActive() == 0) {
            // The lifecycle is notified only for a null argument or once no result is in an active
            // state.
            eventListener.updateLifecycle(AdObserverAction.AD_UNIT_RESULT_STATE_CHANGED);
        }
        // Expire completed results when there is no result or the result is displayed
        if (adUnitResult == null || adUnitResult.state == ResultState.DISPLAYED) {
            // A DISPLAYED result retires every COMPLETED one: each becomes EXPIRED and onAdExpired
            // is called.
            lock.lock();
            try {
                // Mark completed results as expired
                for (AdUnitResult result : results) {
                    if (result.state == ResultState.COMPLETED) {
                        result.state = ResultState.EXPIRED;
                        AdAdapter adapter = result.adapter;
                        long timestamp = adUnitResult != null ? adUnitResult.timestamp : result.timestamp;
                        // Runs with the lock held; the lock is reentrant, so an override may call
                        // back into this queue on the same thread.
                        onAdExpired(adapter);
                    }
                }
            } finally {
                lock.unlock();
            }

        }
    }

    @Override
    public final int countActive() {
        int count = 0;
        lock.lock();
        try {
            for (AdUnitResult result : results) {
                // A result is active when its state is in the activeStates list that its own
                // adapter supplied.
                if (result.activeStates.contains(result.state)) {
                    ++count;
                }
            }
        } finally {
            lock.unlock();
        }
        return count;
    }

    // Expire ad unit results that match a config id and, if given, an ad unit ID
    @Override
    public final void expireMatching(long network, String id) {
        lock.lock();
        try {
            for (final AdUnitResult result : results) {
                final ResultState state = result.state;
                final AdAdapter adapter = result.adapter;

                // Expired results are skipped, so destroy is not called again for their adapters.
                if (state == ResultState.EXPIRED) {
                    continue;
                }
                // Check if the result matches the specified network and ad unit ID
                if (adapter.getAdRequest() != null && network == adapter.getAdRequest().getConfigId() && (id != null ? id.equals(adapter.getAdUnitId()) : true)) {
                    // Results without an ad request never match, and a null id matches any ad unit
                    // id.
                    adapter.destroy();
                    // Mark the result as expired
                    result.state = ResultState.EXPIRED;
                }
            }
        } finally {
            lock.unlock();
        }
    }

    public AdUnitResult createAdUnitResult(AdAdapter adapter) {
        // Overridable factory; addAdapter goes through it, so subclasses can supply AdUnitResult
        // subtypes.
        return new AdUnitResult(adapter);
    }

    // Retrieve a list of available ad unit results based on the specified comparator for sorting.

    @Override
    public final ArrayList<AdUnitResult> getAvailableResults(ItemComparator comparator) {
        // The list is copied under the lock, then sorted and filtered outside it, so callers get a
        // private snapshot that may lag the queue.
        ArrayList<AdUnitResult> myResults = null;
        lock.lock();
        try {
            // Create a snapshot of the current results
            myResults = new ArrayList<>(results);
        } finally {
            lock.unlock();
        }
        // Sort the snapshot based on the provided comparator
        switch (myResults.size()) {
            case 0:
                // An empty queue yields null rather than an empty list.
                myResults = null;
                break;
            case 1:
            default:
                if (myResults.size() > 1) {
                    // addResult passes a null comparator through getFirstResult, so the fallback
                    // can be null here.
                    ChainedComparator shared = sorter;
                    synchronized (shared) {
                        shared.fallback = comparator;
                        Collections.sort(myResults, shared);
                    }
                }
                ArrayList<AdUnitResult> availableResults = new ArrayList<>();
                // Filter out null and expired results
                for (AdUnitResult result : myResults) {
                    // Expired results are dropped after sorting, so a non-empty queue can still
                    // yield an empty list.
                    if (result != null && result.state != ResultState.EXPIRED) {
                        availableResults.add(result);
                    }
                }
                myResults = availableResults;
                break;
        }
        if (myResults != null) {
            myResults.toArray();
        }
        return myResults;
    }

    @Override
    public final void addAdapter(AdAdapter adapter) {
        // Create and add an AdUnitResult for the given adapter
        addResult(createAdUnitResult(adapter));
    }

    @Override
    public final int countReady() {
        // Only the exact READY state counts, unlike countActive, which uses each result's own
        // list.
        ResultState state = ResultState.READY;
        int count = 0;
        lock.lock();
        try {
            for (AdUnitResult result : results) {
                if (result.state == state) {
                    ++count;
                }
            }
        } finally {
            lock.unlock();
        }
        // Return the count of ready results
        return count;
    }

    @Override
    public final int countFor(AdAdapter adapter) {
        int count = 0;
        lock.lock();
        try {
            for (AdUnitResult result : results) {
                // Results whose state is in their own blocking list are not counted.
                if (result.blockingStates.contains(result.state)) {
                    continue;
                }
                // Network names are compared ignoring case; every stored adapter needs a non-null
                // network name.
                if (result.adapter.getNetworkName().equalsIgnoreCase(adapter.getNetworkName())) {
                    ++count;
                }
            }
        } finally {
            lock.unlock();
        }
        // Return the count of results for the given adapter
        return count;
    }

    // Retrieve the first available ad unit result based on the specified comparator for sorting.
    @Override
    public final AdUnitResult getFirstResult(ItemComparator comparator) {
        // Yields null both for an empty queue and when every result is expired.
        List<AdUnitResult> ret = getAvailableResults(comparator);
        // If there are available results, return the first one; otherwise, return null.
        return ret != null && !ret.isEmpty() ? ret.get(0) : null;
    }

    // Remove the given ad unit result from the storage.
    @Override
    public final void removeResult(AdUnitResult adUnitResult) {
        // AdUnitResult does not override equals, so only the same instance is removed.
        lock.lock();
        try {
            if (results.contains(adUnitResult)) {
                results.remove(adUnitResult);
            }
        } finally {
            lock.unlock();
        }
    }

    // Add a new ad unit result to the storage.
    @Override
    public final void addResult(AdUnitResult adUnitResult) {
        // In preload mode, results matching the first available result's config id and ad unit id
        // are expired before the new result is added.
        if (preload && countActive() > 0) {
            SelectionRequest adRequest = null;
            AdUnitResult firstResult = getFirstResult(null);
            SelectionRequest firstResultAdRequest = firstResult.adapter.getAdRequest();
            AdAdapter firstAdapter = firstResult.adapter;

            if (firstResultAdRequest != null) {
                adRequest = firstAdapter.getAdRequest();
            }
            long configId;
            if (adRequest != null) {
                configId = adRequest.getConfigId();
            } else {
                configId = -1L;
            }
            // No ad request gives -1, and only a positive config id triggers expiry.
            if (configId > 0) {
                expireMatching(configId, firstAdapter.getAdUnitId());
            }
        }
        lock.lock();
        try {
            // Added after the expiry pass, so the new result is never expired by it.
            results.add(adUnitResult);
        } finally {
            lock.unlock();
        }
        // Notify the event listener that an AdUnitResult has been added to the storage.
        eventListener.updateLifecycle(AdObserverAction.AD_UNIT_RESULT_ADDED_TO_STORAGE);
    }

    // Hook method called when an ad unit has expired.
    public void onAdExpired(AdAdapter adapter) {

    }
}
