/*
 * Holds paint setup for drawing shadows. It has static color and stop arrays for spot and ambient
 * gradients, three black colors with alpha 68, 20 and 0 out of 255, a reusable path, and four
 * paints.
 */
package app.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowPaints {
    /**
     * The color arrays start zero-filled, which is transparent black, and every instance shares
     * them. The stops run from 0 to 1, and the ambient set repeats 0 to reach four entries.
     */
    public static final int[] spotColors = new int[3];
    public static final float[] spotStops = { 0, .5f, 1 };
    public static final int[] ambientColors = new int[4];
    public static final float[] ambientStops = { 0, 0, .5f, 1 };

    public final Path shapePath = new Path();
    public final int darkAlpha = ColorUtils.setAlphaComponent(Color.BLACK, 68);
    public final int mediumAlpha = ColorUtils.setAlphaComponent(Color.BLACK, 20);
    public final int lightAlpha = ColorUtils.setAlphaComponent(Color.BLACK, 0);
    public final Paint ambientPaint = new Paint();
    public final Paint clearPaint = new Paint();
    public final Paint fillPaint;
    public final Paint borderPaint;

    public ShadowPaints() {
        ambientPaint.setColor(darkAlpha);
        clearPaint.setColor(Color.TRANSPARENT);

        fillPaint = new Paint(Paint.DITHER_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        // The copy constructor gives borderPaint the dither flag and FILL style set on fillPaint
        // just above, so these lines must stay in this order.
        borderPaint = new Paint(fillPaint);
    }
}
