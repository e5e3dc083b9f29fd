package news;

import android.app.Activity;

/**
 * A scene the news is shown in: the container view in the activity (looked up by id), whether the
 * scene is visible, and for the manual news whether it is showing after an error.
 */
public abstract class PagerSceneBase {
    public Activity activity;
    public int containerId;
    public boolean visible;
    public boolean showing;
    public String errorMessage;
    /** Set once the scene's pager was set up (the dialog and overlay scenes set it up once). */
    public boolean shown;
    public boolean done;

    public void show() {
    }
}
