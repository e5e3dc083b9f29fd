package app.appcompat;

import android.os.Bundle;

public final class SavedStateProvider implements v6.c_2.b_2 {
    public final k.e_2 activity;

    public SavedStateProvider(k.e_2 appCompatActivity) {
        this.activity = appCompatActivity;
    }

    @Override // v6.c_2.b_2
    public final Bundle a() {
        Bundle bundle = new Bundle();
        // getClass() fails fast if m() returns null. The returned bundle is always empty.
        this.activity.m().getClass();
        return bundle;
    }
}
