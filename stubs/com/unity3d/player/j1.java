package com.unity3d.player;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * Stand-in for the engine's bundle helper: reads the pending permission request with the
 * API 33 typed getter.
 */
public final class j1 {
    private j1() {
    }

    public static Object b(Bundle bundle) {
        return bundle.getParcelable("pendingRequest", Parcelable.class);
    }
}
