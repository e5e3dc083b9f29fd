/*
 * Returns a node's view ID resource name as its accessibility text; ViewIdHelper installs it from
 * API 18 on.
 */
package app.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

public final class JellyBeanViewIdHelper extends DefaultViewIdHelper {
    @Override
    public final String getAccessibilityText(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getViewIdResourceName();
    }
}
