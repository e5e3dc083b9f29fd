package app.tasks;

import app.ui.promo.NewsPromoHolder;

/**
 * A main-thread task whose action is chosen by its kind. Kind 1: the news holder's poster takes
 * the scale factor the holder read for a portrait default creative in a landscape news.
 */
public final class MainThreadRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object target;

    public MainThreadRunnable(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 1) {
            NewsPromoHolder holder = (NewsPromoHolder) target;
            holder.posterView.setScaleX(holder.scaleFactor);
            holder.posterView.setScaleY(holder.scaleFactor);
        }
    }
}
