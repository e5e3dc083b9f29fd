/*
 * Callback for the overlay image task. It routes success, failure, cancel and start into the
 * owning handler's shared logic with the same continuation, so the overlay counts toward the
 * handler's single combined report.
 */
package app.promo;

import news.VersionCheckContinuation;

import task.TaskCallback;

public final class PromoFetchTaskCallback
      implements
      TaskCallback<byte[]>
{
   
   public final PromoCreativeHandler owner;
   
   public final VersionCheckContinuation   callback;
   
   public PromoFetchTaskCallback(final PromoCreativeHandler owner, final VersionCheckContinuation callback)
   {
      this.owner = owner;
      this.callback = callback;
   }
   
   @Override
   public void onSuccess(final byte[] imageData)
   {
      PromoCreativeHandler.finishSuccess(owner, callback);
   }
   
   @Override
   public void onFailure(final Exception e)
   {
      PromoCreativeHandler.finishFailure(owner, callback, e);
   }
   
   @Override
   public void onCancel()
   {
      owner.cancel(callback);
   }
   
   @Override
   public void onStart()
   {
      owner.notifyStart(callback);
   }
}
