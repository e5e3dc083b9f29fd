/*
 * Resolves the AudioCapture implementation in service-loader style. The candidate list holds one
 * MicrophoneRecorder, which is loaded into the held activity and returned. The check for more than
 * one candidate and the null result for an empty list give it the same contract as the
 * ContextProvider loader.
 */
package dranenia;

import androidx.fragment.app.FragmentActivity;
import audio.AudioCapture;
import audio.MicrophoneRecorder;
import inject.ContextHolder;
import inject.Provider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;
import component.Component;

public final class UiServiceLoader implements Provider<AudioCapture> {

    public final ContextHolder activityProvider;

    public UiServiceLoader(ContextHolder activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public AudioCapture get() {
        FragmentActivity activity = (FragmentActivity) activityProvider.instance;
        Iterator iterator;
        try {
            // A new MicrophoneRecorder is built on every call, so each get returns a separate,
            // freshly loaded object. A constructor failure becomes ServiceConfigurationError.
            iterator = Arrays.asList(new AudioCapture[]{new MicrophoneRecorder()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
        // Load every bundled implementation; at most one may exist
        ArrayList list = new ArrayList();
        while (iterator.hasNext()) {
            // Each candidate must also implement Component or this cast throws.
            Component service = (Component) iterator.next();
            // Loading happens inside the loop, before the size check, so each candidate is loaded
            // even if the check then throws.
            service.load(activity);
            list.add(service);
        }
        if (list.size() > 1) {
            throw new IllegalStateException("Multiple implementations available when expecting only one for: '"
                    + AudioCapture.class.getName() + '\'');
        }
        // With the single candidate the list size is 1: the check passes and that recorder is
        // returned, cast to AudioCapture.
        return list.isEmpty() ? null : (AudioCapture) list.get(0);
    }
}
