/*
 * Engine-facing switch taking one boolean for the special-event app icon.
 */
package com.ixtenix.engine.changeableicon;

public interface ChangeableIconBinding {
    void setSpecialEventAppIconEnabled(boolean enabled);
}
