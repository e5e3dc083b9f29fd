/*
 * Body of the microphone read thread. It opens an AudioRecord with the shared BufferConfig and
 * retries while the recorder fails to initialize. It then repeatedly reads chunks, scales them to
 * floats and queues them in the ring buffer that getData drains. The loop ends on interrupt, and
 * the recorder is then stopped and released.
 */
package audio;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import names.intern.Named;

public final class RecordLoop implements Runnable {
    public final MicrophoneRecorder owner;

    public RecordLoop(MicrophoneRecorder host) {
        owner = host;
    }

    @SuppressLint("MissingPermission")
    @Override
    public final void run() {
        MicrophoneRecorder self = owner;
        Named talkback = self.logger;

        MicrophoneRecorder.BufferConfig buffer = self.getConfig();

        // Instantiate the recorder, retrying up to 30 times while it is not initialized.
        for (int i = 0; i < 30; i++) {
            try {
                owner.recorder = new AudioRecord(
                        MediaRecorder.AudioSource.MIC,
                        buffer.sampleRate,
                        AudioFormat.CHANNEL_CONFIGURATION_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        buffer.bufferSize
                );
            } catch (IllegalArgumentException e) {
                // Rejected parameters end the thread at once, with recording still false.
                return;
            }

            if (owner.recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                owner.recorder.startRecording();
                owner.recording = true;
                break;
            }
            // An uninitialized instance is released before the next attempt 100 ms later; 30
            // failures give up after about three seconds.
            owner.recorder.release();
            owner.recorder = null;

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt during the back-off ends the retries; recording stays false, so the
                // read loop is skipped.
                break;
            }
        }

        while (owner.recording) {
            long frameCount = 0;
            if (owner.recorder != null) {
                int sampleCount = owner.recorder.read(buffer.samples, 0, buffer.samples.length);
                if (sampleCount > 0) {
                    // Each chunk gets a new array, since the ring keeps references and the samples
                    // array is reused.
                    final float[] bufferSamples = new float[sampleCount];
                    for (int i = 0; i < sampleCount; i++) {
                        // Scales to roughly -1..1: 16384 becomes about 0.5, and -32768 lands
                        // slightly below -1.
                        bufferSamples[i] = buffer.samples[i] / (float) Short.MAX_VALUE;
                    }
                    buffer.ringBuffer.put(bufferSamples);
                }
                // Zero or a negative error code from read leaves this at or below zero and
                // triggers the back-off.
                frameCount += sampleCount;
            }

            // Thread.interrupted clears the flag as it reads it; onPause sets it to end the loop
            // here.
            if (Thread.interrupted()) {
                break;
            }
            // Back off briefly when no audio data was read
            if (frameCount <= 0) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    break;
                }
            }

            // Wait once if paused; an interrupt while waiting ends the loop
            synchronized (owner.lock) {
                if (owner.paused) {
                    try {
                        owner.lock.wait();
                    } catch (InterruptedException e) {
                        // Cleared so that a thread started later is not parked at once by a stale
                        // flag.
                        owner.paused = false;
                        break;
                    }
                }
            }
        }

        // A failure in stop still releases the recorder, and finally marks capture as over so that
        // acquireMicrophone can start again.
        if (owner.recording) {
            try {
                if (owner.recorder != null) {
                    owner.recorder.stop();
                    owner.recorder.release();
                }
            } catch (Exception e) {
                if (owner.recorder != null) {
                    owner.recorder.release();
                }
            } finally {
                owner.recorder = null;
                owner.recording = false;
            }
        }
    }
}
