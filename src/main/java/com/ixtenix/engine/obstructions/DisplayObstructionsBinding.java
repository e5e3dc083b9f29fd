/*
 * Returns obstruction info as a string; DisplayObstructionsBindingImpl builds it with Gson.
 */
package com.ixtenix.engine.obstructions;

public interface DisplayObstructionsBinding {
    String getDisplayObstructionsInfo();
}
