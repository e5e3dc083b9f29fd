/*
 * Layout listener that turns each layout pass of a view into a (width, maximum banner height) pair
 * for a coroutine producer. The box comes from the owning banner's getBoundingBox. Boxes with no
 * positive area are dropped.
 */
package app.ads.banner;

import ads6.AdsApi;

import android.graphics.Rect;
import android.view.View;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.channels.ProducerScope;

public final class BoundsChangeListener implements View.OnLayoutChangeListener {

    public final BannerBase owner;
    public final ProducerScope producer;

    public BoundsChangeListener(BannerBase bannerBase, ProducerScope producerScope) {
        this.owner = bannerBase;
        this.producer = producerScope;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Intrinsics.checkNotNull(view);
        BannerBase owner = this.owner;
        Rect rect = owner.getBoundingBox(view);
        if (rect.width() <= 0 || rect.height() <= 0) {
            rect = null;
        }
        if (rect != null) {
            AdsApi adsApi;
            // For example, a box from 0 to 320 wide gives (320, bannerMaxHeight()). With no adUnit
            // yet, it gives (320, 0).
            Pair size = new Pair<>(rect.right - rect.left, (adsApi = owner.adUnit) != null ? adsApi.bannerMaxHeight() : 0);
            // offer does not suspend, and its result is ignored, so a pair the channel refuses at
            // that moment is lost.
            this.producer.offer(size);
        }
    }
}
