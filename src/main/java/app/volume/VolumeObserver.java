/*
 * Watches for content changes and, when the music stream volume has moved, pushes the new level to
 * every registered ad session's web view. onChange reads the volume as a fraction of its maximum
 * and compares it with lastVolume. Only when they differ does it store the new value and call
 * pushVolumeToDevices, which writes the value into the shared VolumeState and calls a script in
 * each session's web view.
 */
package app.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import app.util.AppUtils;

import adsession.OmAdSession;

import adtracking.ViewHierarchyRegistry;
import adtracking.ScriptBridge;
import adtracking.VolumeState;

import adview.ViewNodeInfo;

import java.util.Collections;
import java.util.Iterator;

public final class VolumeObserver extends ContentObserver {

    public final AudioManager audioManager;
    public final AppUtils volumeSource;
    public final VolumeState volumeState;

    /**
     * The last volume sent out. It starts at 0, so a change that leaves the volume at 0 is never
     * pushed.
     */
    public float lastVolume;

    public VolumeObserver(Handler handler, Context context,
                          AppUtils volumeSource, VolumeState volumeState) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.volumeSource = volumeSource;
        this.volumeState = volumeState;
    }
    public final Context context;

    // Music stream volume as a fraction of its maximum, clamped to [0, 1]
    public final float readVolumeFraction() {
        final AudioManager am = this.audioManager;
        final int current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        final int max     = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float fraction;
        // Example: level 7 of a maximum of 15 gives about 0.467. A zero level or a zero maximum
        // gives 0 without dividing.
        if (max > 0 && current > 0) {
            fraction = (float) current / max;
            if (fraction > 1.0F) {
                fraction = 1.0F;
            }
        } else {
            fraction = 0.0F;
        }
        return fraction;
    }

    public final void pushVolumeToDevices() {
        final float v = this.lastVolume;
        final VolumeState state = this.volumeState;

        state.volume = v;
        // The registry is set to the shared singleton the first time a volume is pushed, if it is
        // still null.
        if (state.registry == null) {
            state.registry = ViewHierarchyRegistry.INSTANCE;
        }

        // Sessions are walked through an unmodifiable view, and each session's web view gets
        // setDeviceVolume with the volume and its node id.
        for (Iterator iterator = Collections.unmodifiableCollection(state.registry.sessions).iterator(); iterator.hasNext();) {
            final OmAdSession device = (OmAdSession) iterator.next();
            final ViewNodeInfo node = device.viewNode;
            ScriptBridge.INSTANCE.callScript(node.getWebView(), "setDeviceVolume", v, node.id);
        }
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);

        final float current = readVolumeFraction();
        // An exact float comparison works here because both values come from the same computation
        // on integer stream levels.
        if (current != this.lastVolume) {
            this.lastVolume = current;
            pushVolumeToDevices();
        }
    }
}
