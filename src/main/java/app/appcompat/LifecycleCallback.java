package app.appcompat;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

public final class LifecycleCallback implements OnContextAvailableListener {
    public final AppCompatActivity activity;

    public LifecycleCallback(AppCompatActivity appCompatActivity) {
        this.activity = appCompatActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        AppCompatActivity appCompatActivity = this.activity;
        AppCompatDelegate delegate = appCompatActivity.getDelegate();
        delegate.installViewFactory();
        // The saved state under "androidx:appcompat" is fetched between the delegate's installViewFactory() and
        // onCreate() calls, and the result is discarded.
        appCompatActivity.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat");
        delegate.onCreate(null);
    }
}
