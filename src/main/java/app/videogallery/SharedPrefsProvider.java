package app.videogallery;

import android.content.Context;
import android.content.SharedPreferences;

import gp.c_2;

import xp.m_2;

public final class SharedPrefsProvider implements c_2 {
    public final VideoGalleryComponent.ContextProvider contextProvider;

    public SharedPrefsProvider(VideoGalleryComponent.ContextProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        // Mode 0 is MODE_PRIVATE. Renaming the "FelisVideoGalleryCore" file would leave data
        // already stored under it unread.
        SharedPreferences sharedPreferences = ((Context) this.contextProvider.get()).getSharedPreferences("FelisVideoGalleryCore", 0);
        m_2.e(sharedPreferences, "getSharedPreferences(...)");
        return sharedPreferences;
    }
}
