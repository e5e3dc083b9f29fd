package app.talkback;

import audio.AudioCapture;

import inject.Provider;

/**
 * Builds the engine's talkback binding around the microphone capture that the activity's service
 * lookup provides (null when none is bundled).
 */
public final class TalkbackBindingFactory implements Provider<FelisTalkbackBinding> {
    private final Provider<? extends AudioCapture> audioCaptureProvider;

    public TalkbackBindingFactory(Provider<? extends AudioCapture> audioCaptureProvider) {
        this.audioCaptureProvider = audioCaptureProvider;
    }

    @Override
    public FelisTalkbackBinding get() {
        return new FelisTalkbackBinding((AudioCapture) audioCaptureProvider.get());
    }
}
