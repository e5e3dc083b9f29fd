/*
 * Looks up the banner container view in the current activity's layout.
 */
package dranenia;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixtenix.mytalkingtomfriends2.aligames.R;
import inject.Provider;

public final class BannerViewProvider implements Provider<RelativeLayout> {

    public final ActivityProvider activityProvider;

    public BannerViewProvider(ActivityProvider activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public RelativeLayout get() {
        Activity activity = activityProvider.get();
        // findViewById returns null if the activity has no view with this id. A view of another
        // type fails the RelativeLayout cast.
        View view = activity.findViewById(R.id.felis_banner_view);
        return (RelativeLayout) view;
    }
}
