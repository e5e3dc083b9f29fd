/*
 * Engine-facing microphone contract: acquire, pause and resume capture, and read float sample
 * data, sample rate and device volume.
 */
package com.ixtenix.engine.talkback;

public interface TalkbackBinding {
    void acquireMicrophone();

    float[] getData();

    float getDeviceVolume();

    int getMicrophoneSampleRate();

    boolean isMicrophoneAcquired();

    boolean isMicrophoneAvailable();

    void pause();

    boolean resetBuffer();

    void resume();
}
