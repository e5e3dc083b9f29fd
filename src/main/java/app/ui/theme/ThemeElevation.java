/*
 * Captures, once from the given Context, the theme values used to tint elevated surfaces: whether
 * the elevation overlay is enabled, the overlay and surface colours, and the screen density.
 */
package app.ui.theme;

import android.content.Context;
import android.util.TypedValue;

import com.ixtenix.mytalkingtomfriends2.aligames.R;

import com.google.android.material.resources.MaterialAttributes;

public final class ThemeElevation {

    public final float density;
    public final int elevationOverlayColor;
    public final int colorSurface;
    public final boolean elevationOverlayEnabled;

    public ThemeElevation(Context context) {
        TypedValue elevationOverlayEnabledValue = MaterialAttributes.resolve(context, R.attr.elevationOverlayEnabled);
        // The overlay counts as enabled only when the attribute resolves to a boolean with
        // non-zero data; a missing attribute or any other type gives false.
        elevationOverlayEnabled = elevationOverlayEnabledValue != null && (elevationOverlayEnabledValue.type == TypedValue.TYPE_INT_BOOLEAN && elevationOverlayEnabledValue.data != 0);

        TypedValue elevationOverlayColorValue = MaterialAttributes.resolve(context, R.attr.elevationOverlayColor);
        // A missing attribute gives 0, which is fully transparent in ARGB; the same fallback
        // applies to colorSurface.
        elevationOverlayColor = elevationOverlayColorValue != null ? elevationOverlayColorValue.data : 0;

        TypedValue colorSurfaceValue = MaterialAttributes.resolve(context, R.attr.colorSurface);
        colorSurface = colorSurfaceValue != null ? colorSurfaceValue.data : 0;

        // Density is the dp-to-pixel scale, equal to dpi divided by 160; for example, a 320 dpi
        // screen gives 2.0.
        density = context.getResources().getDisplayMetrics().density;
    }
}
