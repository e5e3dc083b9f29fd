/*
 * A Runnable that holds three untyped slots and a kind code, and on run does one of four jobs. It
 * can tell purchase listeners that a purchase failed, load emoji metadata on a given executor,
 * pass a selection to a tracker's listener, or share text from the main activity. What owner,
 * value and extra hold depends on kind, and each branch casts them. A task built with the wrong
 * objects for its kind fails with ClassCastException when it runs, not when it is built.
 */
package app.billing;

import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.EmojiCompatInitializer;
import androidx.emoji2.text.ExecutorLoaderCallback;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

import billingevents.BillingEvent;
import billingevents.FailureReason;

import com.ixtenix.felis.MainActivity;
import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.felis.billing.api.InAppProduct;
import com.ixtenix.felis.share.ShareImpl;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import selection.SelectionTracker;

import target.SelectionTarget;

import tracking.ItemSelectionTracker;
import tracking.SelectionItem;

public final class DeferredActionTask implements Runnable {
    public final Object owner;
    public final Object value;
    public final Object extra;
    public final int kind;

    public DeferredActionTask(Object object, Object object2, Object object3, int i) {
        this.kind = i;
        this.owner = object;
        this.value = object2;
        this.extra = object3;
    }

    /**
     * Takes the loader, callback and executor from the three slots. Any failure, including the
     * thrown missing-config case, goes to callback.onFailed, and then the executor is shut down.
     */
    private final void loadEmojiMetadata() {
        EmojiCompatInitializer.BackgroundDefaultLoader loader = (EmojiCompatInitializer.BackgroundDefaultLoader) this.owner;
        EmojiCompat.MetadataRepoLoaderCallback callback = (EmojiCompat.MetadataRepoLoaderCallback) this.value;
        ThreadPoolExecutor executor = (ThreadPoolExecutor) this.extra;
        try {
            EmojiCompat.Config config = DefaultEmojiCompatConfig.create(loader.mContext);
            // When there is no font provider, create returns null, and the exception thrown here
            // takes the failure path in the catch block.
            if (config == null) {
                throw new RuntimeException("EmojiCompat font provider not available on this device.");
            }
            FontRequestEmojiCompatConfig.FontRequestMetadataLoader metadataLoader =
                    (FontRequestEmojiCompatConfig.FontRequestMetadataLoader) config.mMetadataLoader;
            // The executor is stored under the metadata loader's own lock before load is called.
            synchronized (metadataLoader.mLock) {
                metadataLoader.mExecutor = executor;
            }
            config.mMetadataLoader.load(new ExecutorLoaderCallback(callback, executor));
        } catch (Throwable e) {
            callback.onFailed(e);
            executor.shutdown();
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    PurchaseNotifier2 notifier = (PurchaseNotifier2) this.owner;
                    InAppProduct product = (InAppProduct) this.value;
                    FailureReason reason = (FailureReason) this.extra;
                    ArrayList listeners = notifier.listeners;
                    ArrayList snapshot;
                    // The listeners are copied under the list's lock and notified outside it, so a
                    // listener that adds or removes listeners inside onEvent does not disturb the
                    // loop. Each listener gets its own PurchaseFailed event.
                    synchronized (listeners) {
                        snapshot = new ArrayList<>(listeners);
                    }
                    for (Billing.PurchaseListener listener : (ArrayList<Billing.PurchaseListener>) snapshot) {
                        listener.onEvent(new BillingEvent.PurchaseFailed(product, reason));
                    }
                    return;
                }
            case 1:
                loadEmojiMetadata();
                return;
            case 2:
                {
                    SelectionTracker tracker = (ItemSelectionTracker) this.owner;
                    SelectionTarget target = (SelectionTarget) this.value;
                    SelectionItem item = (SelectionItem) this.extra;
                    // Nothing happens unless the item's source is enabled and the tracker accepts
                    // the target. In single mode the item is passed to the listener; otherwise the
                    // listener gets null.
                    if (item.source.enabled && tracker.accepts(target)) {
                        item.toString();
                        if (tracker.singleMode) {
                            tracker.listener.onSelectionChanged(item);
                        } else {
                            tracker.listener.onSelectionChanged(null);
                        }
                    }
                    return;
                }
            default:
                {
                    // The default case covers every kind other than 0, 1 and 2. value is the first
                    // text argument to shareText and extra is the second.
                    MainActivity activity = (MainActivity) this.owner;
                    String body = (String) this.extra;
                    ShareImpl share = activity.share;
                    share.shareText((String) this.value, body);
                    return;
                }
        }
    }

}
