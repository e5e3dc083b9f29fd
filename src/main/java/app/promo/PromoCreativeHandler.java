/*
 * Coordinates downloading one promo creative's main image plus an optional background image and
 * overlay image, merging their separate callbacks into one report to a VersionCheckContinuation.
 * execute resets the shared state and counts the tasks. Each task's success, failure or cancel
 * then decrements that count under the handler's lock and records its outcome, and the call that
 * brings the count to zero reports. A failure takes precedence over a cancel, and a cancel over
 * success. With only the main image, each outcome goes straight through to the continuation.
 */
package app.promo;

import download.DownloadTask;

import names.intern.Named;
import names.intern.NameInterner;

import news.NewsPromoBase;
import news.VersionCheckContinuation;

import task.TaskCallback;

public class PromoCreativeHandler
{
   
   public static final Named LOG = NameInterner.intern("PromoCreativeHandler");
   
   public DownloadTask       backgroundTask;
   
   public DownloadTask       imageTask;
   
   public DownloadTask       overlayTask;
   
   public boolean         started;
   
   public boolean         startNotified;
   
   public boolean         cancelled;
   
   public boolean         completed;
   
   public Exception       failure;
   
   public NewsPromoBase            creativeData;
   
   /**
    * Number of tasks still to report in the current run; execute sets it, and finishSuccess,
    * finishFailure and cancel decrement it.
    */
   private int            pendingTasks;

    public final boolean hasOverlayTask()
   {
      return overlayTask != null;
   }

    public final boolean hasBackgroundTask()
   {
      return backgroundTask != null;
   }
   
   /**
    * Refuses once every task is done. Otherwise it allows any interrupting cancel, and allows a
    * non-interrupting one only before execute has run and only while the tasks are not all
    * cancelled.
    */
   public final boolean canCancel(final boolean mayInterruptIfRunning)
   {
      synchronized (this) {
         if (isDone()) {
            return false;
         }
         if (mayInterruptIfRunning) {
            return true;
         }
         if (!isCancelled()) {
            return !started;
         }
         return false;
      }
   }
   
   /**
    * Without a background or overlay task, the cancel reaches the callback at once.
    */
   public final void cancel(final VersionCheckContinuation callback)
   {
      if (!hasOverlayTask() && !hasBackgroundTask()) {
         callback.onCancel();
         return;
      }
      synchronized (this) {
         // Cancel, success or failure only record their state and return silently until the last
         // task reports to the callback. A recorded failure wins over a cancel.
         if ((--pendingTasks <= 0) && (cancelled | completed | (failure != null))) {
            // already cancelled, completed or failed
         } else {
            cancelled = true;
            return;
         }
      }
      if (failure != null) {
         callback.onFailure(failure);
      } else {
         callback.onCancel();
      }
   }
   
   /**
    * Without an overlay task every start goes through; with one, only the first start after
    * execute reaches the callback.
    */
   public final void notifyStart(final VersionCheckContinuation callback)
   {
      if (!hasOverlayTask()) {
         callback.onStart();
         return;
      }
      synchronized (this) {
         if (startNotified) {
            return;
         }
         startNotified = true;
      }
      callback.onStart();
   }

    /**
     * True only when the main image task and each optional task that is present are cancelled;
     * imageTask must be set.
     */
    public final boolean isCancelled()
   {
      synchronized (this) {
         if (imageTask.cancelled) {
            if ((!hasBackgroundTask()) || backgroundTask.cancelled) {
               if ((!hasOverlayTask()) || overlayTask.cancelled) {
                  return true;
               }
            }
         }
         return false;
      }
   }

    public final boolean isDone()
   {
      synchronized (this) {
         if (imageTask.isDone()) {
            if ((!hasBackgroundTask()) || backgroundTask.isDone()) {
               if ((!hasOverlayTask()) || overlayTask.isDone()) {
                  return true;
               }
            }
         }
         return false;
      }
   }
   
   public final void execute(final VersionCheckContinuation callback, final boolean splitExecution)
   {
      started = true;
      startNotified = false;
      cancelled = false;
      completed = false;
      failure = null;
      // One for the main image plus one for each optional task, so with both a background and an
      // overlay the count is 3.
      pendingTasks = 1 + (hasBackgroundTask() ? 1 : 0) + (hasOverlayTask() ? 1 : 0);
      
      final TaskCallback<byte[]> mainImageCallback = new PromoFetchCallback(this,
            callback);
      final TaskCallback<byte[]> backgroundImageCallback = new PromoTaskDelegate(this, callback,
            0);
      
      // The background task starts before the main image and the overlay starts last; all three
      // callback types route to the same finish and cancel methods.
      if (hasBackgroundTask()) {
         backgroundTask.execute(backgroundImageCallback, splitExecution);
      }
      imageTask.execute(mainImageCallback, splitExecution);

      if (hasOverlayTask()) {
         final PromoFetchTaskCallback overlayImageCallback = new PromoFetchTaskCallback(
               this, callback);
         overlayTask.execute(overlayImageCallback,
               splitExecution);
      }
   }
   
   /**
    * Reads cancelled before decrementing. The call that brings the count to zero reports a
    * recorded failure, otherwise a cancel, otherwise success with null. With three tasks: the
    * overlay succeeds (count 2, completed set), the background fails (count 1), then the main
    * image succeeds (count 0) and reports the background's exception.
    */
   public static void finishSuccess(final PromoCreativeHandler handler, final VersionCheckContinuation callback)
   {
      if (handler.hasOverlayTask() || handler.hasBackgroundTask()) {
         final boolean cancelled;
         synchronized (handler) {
            cancelled = handler.cancelled;
            if ((--handler.pendingTasks <= 0)
                  && (cancelled | handler.completed | (handler.failure != null))) {
               // already cancelled, completed or failed
            } else {
               handler.completed = true;
               return;
            }
         }
         final Exception e = handler.failure;
         if (e != null) {
            callback.onFailure(e);
         } else if (cancelled) {
            callback.onCancel();
         } else {
            callback.onSuccess(null);
         }
      } else {
         callback.onSuccess(null);
      }
   }
   
   /**
    * Keeps only the first failure; the call that brings the count to zero reports the recorded
    * failure, or its own exception if none was recorded.
    */
   public static void finishFailure(final PromoCreativeHandler handler, final VersionCheckContinuation callback,
         final Exception e)
   {
      if (handler.hasOverlayTask() || handler.hasBackgroundTask()) {
         synchronized (handler) {
            if ((--handler.pendingTasks <= 0)
                  && (handler.cancelled | handler.completed | (handler.failure != null))) {
               // already cancelled, completed or failed
            } else {
               if (handler.failure == null) {
                  handler.failure = e;
               }
               return;
            }
         }
         final Exception f = handler.failure;
         callback.onFailure((f != null) ? f : e);
      } else {
         callback.onFailure(e);
      }
   }
   
   @Override
   public final String toString()
   {
      return String.format("[PromoCreativeHandler: CreativeData=%s, ShouldUseOverlayImage=%b]",
            creativeData, hasOverlayTask());
   }
}
