/*
 * Overlay scene tied to its NewsPlugin and activity, with the news_view_pager view as the
 * container NewsPlugin hides on close.
 */
package news;

import android.app.Activity;

import com.ixtenix.mytalkingtomfriends2.aligames.R;

public final class OverlaySceneHandler extends OverlaySceneBase {
    public final NewsPlugin owner;

    public OverlaySceneHandler(NewsPlugin newsPlugin, Activity activity) {
        this.owner = newsPlugin;
        this.activity = activity;
        this.containerId = R.id.news_view_pager;
    }
}
