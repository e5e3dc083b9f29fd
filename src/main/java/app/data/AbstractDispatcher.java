/*
 * Subclasses supply count and dispatch; syncBarrier blocks until no other thread holds this
 * instance's monitor.
 */
package app.data;

import app.ui.promo.NewsPromoHolder;

public abstract class AbstractDispatcher
{
    public abstract int count();

    public final void syncBarrier()
    {
        synchronized (this)
        {
        // synchronized barrier only
        }
    }

    public abstract void dispatch(NewsPromoHolder holder);
}
