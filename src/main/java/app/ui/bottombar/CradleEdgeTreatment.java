/*
 * EdgeTreatment subclass that only holds four public float settings and adds no methods.
 */
package app.ui.bottombar;

import com.google.android.material.shape.EdgeTreatment;

public final class CradleEdgeTreatment extends EdgeTreatment
        implements Cloneable {
    public float horizontalOffset;
    public float margin;
    public float radius;
    public float verticalOffset;
}
