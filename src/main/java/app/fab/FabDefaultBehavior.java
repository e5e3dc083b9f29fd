/*
 * Final subclass of b_2 that adds no members and inherits everything unchanged.
 */
package app.fab;

public final class FabDefaultBehavior extends com.google.android.material.floatingactionbutton.b_2 {
}
