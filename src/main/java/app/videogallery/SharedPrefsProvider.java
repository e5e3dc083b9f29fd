/*
 * Dagger factory that opens the video gallery's private `SharedPreferences` file using the context
 * supplied by the component.
 */
package app.videogallery;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import kotlin.jvm.internal.Intrinsics;

public final class SharedPrefsProvider implements Factory<SharedPreferences> {
    public final VideoGalleryComponent.ContextProvider contextProvider;

    public SharedPrefsProvider(VideoGalleryComponent.ContextProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final SharedPreferences get() {
        // Mode 0 is the private mode. Repeated calls with the same file name return the same
        // preferences object within the process.
        SharedPreferences sharedPreferences = ((Context) this.contextProvider.get()).getSharedPreferences("FelisVideoGalleryCore", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        return sharedPreferences;
    }
}
