/*
 * Holds a NewsManager and a MultiModeHolder context together in two final fields.
 */
package news;

import app.data.MultiModeHolder;

public final class NewsPair {
    public final NewsManager manager;
    public final MultiModeHolder context;

    public NewsPair(NewsManager manager, MultiModeHolder context) {
        this.manager = manager;
        this.context = context;
    }
}
