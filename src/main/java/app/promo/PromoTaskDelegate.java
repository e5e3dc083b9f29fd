package app.promo;

import app.talbevio.TalbeVioButtonCallback;

import news.VersionCheckContinuation;

import task.TaskCallback;

/**
 * Dispatches on type. For 0, owner must be a PromoCreativeHandler and the delegate a
 * VersionCheckContinuation; otherwise the delegate must be a TalbeVioButtonCallback. Any other
 * pairing throws ClassCastException.
 */
public final class PromoTaskDelegate implements TaskCallback
{
   /** 0 when the owner is a {@link PromoCreativeHandler}, else a manual news button callback is served */
   public final int type;
   
   /** The owner of this callback */
   public final Object owner;
   
   public final TaskCallback delegate;
   
   public PromoTaskDelegate(final Object owner, final TaskCallback callback, int type)
   {
      this.type = type;
      this.owner = owner;
      this.delegate = callback;
   }
   
   @Override
   public void onSuccess(final Object imageData)
   {
      if (type == 0) {
         // Image data is never passed on, so both branches report success with null.
         PromoCreativeHandler.finishSuccess((PromoCreativeHandler)owner, (VersionCheckContinuation) delegate);
      } else {
         ((TalbeVioButtonCallback) delegate).onSuccess(null);
      }
   }
   
   @Override
   public void onFailure(final Exception e)
   {
      if (type == 0) {
         PromoCreativeHandler.finishFailure((PromoCreativeHandler)owner, (VersionCheckContinuation) delegate, e);
      } else {
         ((TalbeVioButtonCallback) delegate).onFailure(e);
      }
   }
   
   @Override
   public void onCancel()
   {
      if (type == 0) {
         ((PromoCreativeHandler)owner).cancel((VersionCheckContinuation) delegate);
      } else {
         ((TalbeVioButtonCallback) delegate).onCancel();
      }
   }
   
   @Override
   public void onStart()
   {
      if (type == 0) {
         ((PromoCreativeHandler)owner).notifyStart((VersionCheckContinuation) delegate);
      } else {
         ((TalbeVioButtonCallback) delegate).onStart();
      }
   }
}
