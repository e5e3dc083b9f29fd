package app.resources;

/**
 * Styleable attribute ids.
 */
public final class ResourceIds {
    /**
     * Styleable arrays are read by index, so keep these entries in their current order.
     */
    public static final int[] attrIds = { 2130969350, 2130969351 };
}
