/*
 * Pager scene for the manual news manager, tied to its NewsPlugin and activity. Showing it reveals
 * the news_view_pager container, hands the scene's showing flag and error message to the plugin's
 * interaction, and asks the plugin to build the view pager.
 */
package news;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.mytalkingtomfriends2.aligames.R;

public final class PagerSceneHandler extends PagerSceneBase {
    public final NewsPlugin owner;

    public PagerSceneHandler(NewsPlugin newsPlugin, Activity activity) {
        this.owner = newsPlugin;
        this.activity = activity;
        this.containerId = R.id.news_view_pager;
    }

    /**
     * A TouchBlocker is set before the container becomes visible; if the pager cannot be shown,
     * the host is told the manual manager closed and asked for its fallback.
     */
    @Override
    public final void show() {
        ViewGroup ad_holder = (ViewGroup) activity.findViewById(containerId);
        if (ad_holder != null) {
            ad_holder.setOnTouchListener(new TouchBlocker());
            ad_holder.setVisibility(View.VISIBLE);
        }
        NewsInteraction interaction = owner.interaction;
        interaction.showing = showing;
        interaction.errorMessage = errorMessage;
        boolean shown = owner.showViewPager(owner.manualManager, interaction);
        if (shown == false) {
            AdListenerHolder callback = owner.callback;
            if (callback != null) {
                callback.notifyClosed(owner.manualManager);
                callback.showFallback();
            }
        }
    }
}
