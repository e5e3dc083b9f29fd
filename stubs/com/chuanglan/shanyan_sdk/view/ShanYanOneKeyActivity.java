/* Stand-in of the one-click-login SDK's login page: a plain page with nothing on it, closed when the login flow has its result. */
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;
import android.os.Bundle;

import v9.AnalyticsManager;

public class ShanYanOneKeyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsManager.getInstance().authPage = this;
    }

    @Override
    protected void onDestroy() {
        AnalyticsManager manager = AnalyticsManager.getInstance();
        if (manager.authPage == this) {
            manager.authPage = null;
        }
        super.onDestroy();
    }
}
