package app.ui.bottombar;

import gb.e_2;

/**
 * All four fields are public and mutable, and callers set them directly.
 */
public final class CradleEdgeTreatment extends e_2
        implements Cloneable {
    public float horizontalOffset;
    public float margin;
    public float radius;
    public float verticalOffset;
}
