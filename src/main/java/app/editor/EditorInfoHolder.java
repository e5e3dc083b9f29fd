/*
 * Holds an EditorInfo and a boolean flag as plain mutable fields, with no behaviour.
 */
package app.editor;

import android.view.inputmethod.EditorInfo;

public final class EditorInfoHolder {

    public boolean flag;
    public EditorInfo editorInfo;
}
