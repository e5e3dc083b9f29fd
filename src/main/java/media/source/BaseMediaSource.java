/*
 * Shared bookkeeping for a media source that several callers can prepare, enable, disable and
 * release. prepareSource binds the source to the first caller's looper and calls
 * prepareSourceInternal once. Later callers receive the last timeline straight away, and
 * refreshSourceInfo pushes each new timeline to every prepared caller. Prepared callers and
 * enabled callers are tracked separately; empty/non-empty changes in the enabled set fire
 * onSourceEnabled and onSourceDisabled. When the last caller is released, the shared state is
 * reset and releaseSourceInternal runs, so the source can be prepared again.
 */
package media.source;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import media.analytics.PlayerSession;
import media.common.MediaTimeline;
import media.drm.DrmListener;
import media.upstream.DataTransferListener;
import media.util.Checks;

public abstract class BaseMediaSource implements SourceProvider {
    /**
     * A set, so enabling the same caller twice counts once.
     */
    public final HashSet<SourceProvider.Caller> enabledMediaSourceCallers = new HashSet(1);
    public final DrmListener.Dispatcher drmEventListeners = new DrmListener.Dispatcher(new CopyOnWriteArrayList(), 0, null);
    public Looper looper;
    /**
     * The PlayerSession from the most recent prepareSource call, cleared when the last caller
     * releases.
     */
    public PlayerSession mediaTransferListener;
    /**
     * A list in preparation order, so a caller prepared twice appears twice and needs two releases
     * before the source is torn down.
     */
    public final ArrayList<SourceProvider.Caller> mediaSourceCallers = new ArrayList(1);
    public final SourceEventListener.Dispatcher mediaSourceEventListeners = new SourceEventListener.Dispatcher(new CopyOnWriteArrayList(), 0, null);
    public MediaTimeline timeline;

    @Override
    public final void addDrmEventListener(Handler handler, DrmListener drmListener) {
        // handler.getClass() throws NullPointerException for a null handler before anything is
        // added. The listener is not checked, and a repeated listener is appended as a separate
        // entry.
        handler.getClass();
        DrmListener.Dispatcher dispatcher = this.drmEventListeners;
        dispatcher.getClass();
        DrmListener.Dispatcher.ListenerEntry entry = new DrmListener.Dispatcher.ListenerEntry();
        entry.handler = handler;
        entry.listener = drmListener;
        dispatcher.entries.add(entry);
    }

    @Override
    public final void addEventListener(Handler handler, SourceEventListener sourceEventListener) {
        handler.getClass();
        SourceEventListener.Dispatcher dispatcher = this.mediaSourceEventListeners;
        dispatcher.getClass();
        SourceEventListener.Dispatcher.ListenerEntry entry = new SourceEventListener.Dispatcher.ListenerEntry();
        entry.handler = handler;
        entry.listener = sourceEventListener;
        dispatcher.entries.add(entry);
    }

    @Override
    public final void disableSource(SourceProvider.Caller caller) {
        // onSourceDisabled fires only on the change from non-empty to empty. With {A, B} enabled,
        // disabling A does nothing and disabling B then fires it; removing a caller from an
        // already empty set fires nothing.
        boolean isEmpty = this.enabledMediaSourceCallers.isEmpty();
        this.enabledMediaSourceCallers.remove(caller);
        if (!isEmpty && this.enabledMediaSourceCallers.isEmpty()) {
            onSourceDisabled();
        }
    }

    @Override
    public final void enableSource(SourceProvider.Caller caller) {
        // Throws NullPointerException if no caller has prepared yet, since looper is set only in
        // prepareSource. onSourceEnabled fires only when the set was empty before.
        this.looper.getClass();
        boolean isEmpty = this.enabledMediaSourceCallers.isEmpty();
        this.enabledMediaSourceCallers.add(caller);
        if (isEmpty) {
            onSourceEnabled();
        }
    }

    @Override
    public MediaTimeline getInitialTimeline() {
        return null;
    }

    @Override
    public boolean isSingleWindow() {
        return true;
    }

    public void onSourceDisabled() {
    }

    public void onSourceEnabled() {
    }

    @Override
    public final void prepareSource(SourceProvider.Caller caller, DataTransferListener dataTransferListener, PlayerSession playerSession) {
        Looper myLooper = Looper.myLooper();
        Looper looper = this.looper;
        // A source may only be prepared from a single thread
        Checks.checkArgument(looper == null || looper == myLooper);
        this.mediaTransferListener = playerSession;
        // Captured before the branches so that a later caller can be handed the current timeline
        // at once.
        MediaTimeline mediaTimeline = this.timeline;
        this.mediaSourceCallers.add(caller);
        // First caller: the looper is claimed and the caller enabled directly, without
        // onSourceEnabled, before prepareSourceInternal starts the real work.
        if (this.looper == null) {
            this.looper = myLooper;
            this.enabledMediaSourceCallers.add(caller);
            prepareSourceInternal(dataTransferListener);
        } else if (mediaTimeline != null) {
            enableSource(caller);
            caller.onSourceInfoRefreshed(mediaTimeline);
        }
    }

    /**
     * Stores the timeline for later preparers and notifies every prepared caller in preparation
     * order, including callers that are not enabled.
     */
    public final void refreshSourceInfo(MediaTimeline mediaTimeline) {
        this.timeline = mediaTimeline;
        Iterator it = this.mediaSourceCallers.iterator();
        while (it.hasNext()) {
            ((SourceProvider.Caller) it.next()).onSourceInfoRefreshed(mediaTimeline);
        }
    }

    @Override
    public final void releaseSource(SourceProvider.Caller caller) {
        // Releasing the last caller resets looper, timeline and session, so a new preparation may
        // come from another thread. Otherwise the caller is only disabled, which can still fire
        // onSourceDisabled.
        this.mediaSourceCallers.remove(caller);
        if (this.mediaSourceCallers.isEmpty()) {
            this.looper = null;
            this.timeline = null;
            this.mediaTransferListener = null;
            this.enabledMediaSourceCallers.clear();
            releaseSourceInternal();
        } else {
            disableSource(caller);
        }
    }

    @Override
    public final void removeDrmEventListener(DrmListener drmListener) {
        // Matches by identity and removes every entry for that listener, so a listener added
        // several times is fully removed.
        Iterator it = this.drmEventListeners.entries.iterator();
        while (it.hasNext()) {
            DrmListener.Dispatcher.ListenerEntry entry = (DrmListener.Dispatcher.ListenerEntry) it.next();
            if (entry.listener == drmListener) {
                this.drmEventListeners.entries.remove(entry);
            }
        }
    }

    @Override
    public final void removeEventListener(SourceEventListener sourceEventListener) {
        Iterator it = this.mediaSourceEventListeners.entries.iterator();
        while (it.hasNext()) {
            SourceEventListener.Dispatcher.ListenerEntry entry = (SourceEventListener.Dispatcher.ListenerEntry) it.next();
            if (entry.listener == sourceEventListener) {
                this.mediaSourceEventListeners.entries.remove(entry);
            }
        }
    }

    public abstract void prepareSourceInternal(DataTransferListener dataTransferListener);

    public abstract void releaseSourceInternal();
}
