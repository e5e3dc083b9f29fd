package dranenia;

import androidx.fragment.app.FragmentActivity;
import audio.AudioCapture;
import audio.MicrophoneRecorder;
import collectionutil.CollectionsKt2;
import inject.ContextHolder;
import inject.Provider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;
import loader.ActivityLoadable;
import outline.MessageOutlines;
import outline.SharedOutlines;

/**
 * Service-style lookup for AudioCapture with the candidate list fixed to one MicrophoneRecorder,
 * created anew on each call.
 */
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
            iterator = Arrays.asList(new AudioCapture[]{new MicrophoneRecorder()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
        // Load every bundled implementation; at most one may exist
        ArrayList list = SharedOutlines.newArrayList(iterator, "iterator(...)");
        while (iterator.hasNext()) {
            // Each candidate must also implement ActivityLoadable or this cast throws.
            ActivityLoadable service = (ActivityLoadable) iterator.next();
            // Each candidate is loaded with the activity before it is counted, so load runs even
            // if the duplicate check then throws.
            service.load(activity);
            list.add(service);
        }
        if (list.size() > 1) {
            throw new IllegalStateException(MessageOutlines.finishMessage(AudioCapture.class,
                    new StringBuilder("Multiple implementations available when expecting only one for: '"), '\''));
        }
        return (AudioCapture) (ActivityLoadable) CollectionsKt2.firstOrNull(list);
    }
}
