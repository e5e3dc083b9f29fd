/*
 * Captures microphone audio on a background thread and hands it to callers as float chunks through
 * a shared ring buffer. load stores the application context and registers for lifecycle events.
 * acquireMicrophone then starts a RecordLoop thread, which fills the ring buffer that getConfig
 * builds lazily, and getData drains that buffer one chunk at a time. pause and resume park and
 * wake that thread through lock. onPause interrupts the thread and blocks new acquisitions until
 * onResume.
 */
package audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecord;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.felis.di.ComponentLocator;
import app.permissions.PermissionCheckKt;

import buffers.RingBuffer;

import com.ixtenix.felis.permissions.Permission;

import java.lang.reflect.Array;

import names.intern.NameInterner;
import names.intern.Named;

public final class MicrophoneRecorder implements AudioCapture, DefaultLifecycleObserver {
    public final Named logger = NameInterner.INSTANCE.intern("Talkback");
    /**
     * Monitor for the paused flag; RecordLoop waits on it and resume notifies it.
     */
    public final Object lock = new Object();
    public Context context;
    /**
     * Set by onPause and cleared by onResume; while it is true, acquireMicrophone does nothing.
     */
    public boolean lifecyclePaused;

    /**
     * Volatile so that the unsynchronized fast path in getConfig sees a fully built config.
     */
    public volatile MicrophoneRecorder.BufferConfig config;
    public AudioManager audioManager;
    /**
     * Set by RecordLoop once the AudioRecord starts and cleared when it shuts down; the read loop
     * keeps running while it is true.
     */
    public volatile boolean recording;
    public volatile boolean paused;
    public AudioRecord recorder;
    public Thread readThread;

    @Override
    public void load(FragmentActivity transform) {
        // load must run first, since acquireMicrophone and getDeviceVolume read context.
        this.context = transform.getApplicationContext();
        transform.getLifecycle().addObserver(this);
    }

    @Override
    public boolean isMicrophoneAcquired() {
        return this.recording;
    }

    @Override
    public void acquireMicrophone() {
        if (this.lifecyclePaused) {
            return;
        }

        Context cx = this.context;
        Permission perm = Permission.MICROPHONE;
        // Without the microphone permission the call does nothing.
        if (PermissionCheckKt.isPermissionGranted(cx, perm)) {
            // A live thread means capture is already under way. A finished thread is interrupted
            // and joined, which returns at once, before it is replaced.
            if (this.readThread != null) {
                if (this.readThread.isAlive()) {
                    return;
                }

                this.readThread.interrupt();
                try {
                    this.readThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Each start gets a fresh RecordLoop bound to this recorder.
            this.readThread = new Thread(new RecordLoop(this));
            this.readThread.setName("TalkbackReadThread");
            this.readThread.start();
        }
    }

    @Override
    public int getMicrophoneSampleRate() {
        return this.getConfig().sampleRate;
    }

    @Override
    public float[] getData() {
        MicrophoneRecorder.BufferConfig buffer = this.getConfig();
        RingBuffer ringBuffer = buffer.ringBuffer;

        Object slot;
        synchronized (ringBuffer) {
            Object[] bufferSamples = ringBuffer.items;
            int readIndex = ringBuffer.readIndex;
            slot = bufferSamples[readIndex];

            if (slot == null) {
                slot = null;
            } else {
                bufferSamples[readIndex] = null;
                // The read index stays put once it has caught up with the write index; the cleared
                // slot then reads as empty until it is written again.
                if (readIndex != ringBuffer.writeIndex) {
                    ringBuffer.readIndex = (readIndex + 1) % bufferSamples.length;
                }
            }
        }

        float[] data = (float[]) slot;
        // An empty slot yields a zero-length array, never null.
        return data != null ? data : new float[0];
    }

    @Override
    public float getDeviceVolume() {
        if (this.audioManager == null) {
            this.audioManager = (AudioManager) this.context.getSystemService("audio");
        }

        AudioManager am = this.audioManager;
        // Music stream volume as a fraction of its maximum; for example, level 7 of 15 gives about
        // 0.47.
        return (float) am.getStreamVolume(AudioManager.STREAM_MUSIC) / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public boolean isMicrophoneAvailable() {
        return ComponentLocator.getCountryManager().getDeviceInfo().hasSystemFeature("microphone");
    }

    @Override
    public boolean resetBuffer() {
        MicrophoneRecorder.BufferConfig buffer = this.getConfig();
        RingBuffer ringBuffer = buffer.ringBuffer;

        synchronized (ringBuffer) {
            // Swaps in a new all-null array of the same length and element type, which drops every
            // queued chunk.
            ringBuffer.items = (Object[]) Array.newInstance((Class<?>) ringBuffer.itemType, ringBuffer.items.length);
            ringBuffer.readIndex = ringBuffer.writeIndex = 0;
        }

        // Reports whether capture is running; the buffer is cleared either way.
        return this.recording;
    }

    @Override
    public void pause() {
        synchronized (this.lock) {
            this.paused = true;
        }
    }

    @Override
    public void resume() {
        synchronized (this.lock) {
            this.paused = false;
            // Wakes the read thread if it is parked in RecordLoop's wait on this lock.
            this.lock.notify();
        }
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        this.lifecyclePaused = false;
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        // nothing to do
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        // nothing to do
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        // nothing to do
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        // nothing to do
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        synchronized (this.lock) {
            if (this.readThread != null) {
                // The interrupt makes RecordLoop leave its loop, then stop and release the
                // AudioRecord.
                this.readThread.interrupt();
            }
        }

        this.lifecyclePaused = true;
    }

    public final MicrophoneRecorder.BufferConfig getConfig() {
        if (this.config != null) {
            return this.config;
        }

        MicrophoneRecorder.BufferConfig buffer;
        // Double-checked initialization: the config is built once under this monitor and published
        // through the volatile field.
        synchronized (this) {
            buffer = this.config;
            if (buffer == null) {
                buffer = new MicrophoneRecorder.BufferConfig();
                int[] samplingrates = {44100, 16000, 8000};
                int arBufferSize = -2;
                int ati = 0;

                // Tries 44100, then 16000, then 8000 Hz, and keeps the first rate whose minimum
                // buffer size is not a negative error code.
                while (arBufferSize < 0 && ati < samplingrates.length) {
                    buffer.sampleRate = samplingrates[ati];
                    arBufferSize = AudioRecord.getMinBufferSize(buffer.sampleRate, 2, 2);
                    ++ati;
                }

                int samplingrate = buffer.sampleRate;
                // Twice the sample rate; for example, 44100 gives 88200.
                int thresholdForAnalysis = samplingrate * 20 / 10;

                if (arBufferSize > thresholdForAnalysis) {
                    buffer.bufferSize = arBufferSize;
                } else {
                    // Rounds up to the smallest multiple of the minimum size that exceeds the
                    // threshold. A minimum of 3584 at 44100 Hz gives 3584 * (1 + 88200 / 3584) =
                    // 3584 * 25 = 89600.
                    buffer.bufferSize = arBufferSize * (1 + thresholdForAnalysis / arBufferSize);
                }

                // Each read fetches a tenth of a second of samples into the reused samples array,
                // which is 4410 samples at 44100 Hz.
                buffer.readBufferSize = samplingrate / 10;
                buffer.samples = new short[buffer.readBufferSize];
                // Ring capacity in chunks, covering five seconds: 44100 * 5 / 4410 = 50.
                int chunkCount = samplingrate * 5 / buffer.readBufferSize;

                RingBuffer ring = new RingBuffer(0);
                ring.itemType = float[].class;

                if (chunkCount <= 0) {
                    throw new IllegalStateException();
                }

                ring.items = (Object[]) Array.newInstance(float[].class, chunkCount);
                buffer.ringBuffer = ring;

                this.config = buffer;
            }
        }

        return buffer;
    }

    public static final class BufferConfig {

        /**
         * Scratch buffer of readBufferSize shorts, overwritten by every read in RecordLoop.
         */
        public short[] samples;
        /**
         * AudioRecord buffer size that RecordLoop passes to the constructor.
         */
        public int bufferSize;
        public int sampleRate;
        public int readBufferSize;
        public RingBuffer ringBuffer;

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("audioSamplingRate: ").append(this.sampleRate).append(", ");
            sb.append("arBufferSize: ").append(this.bufferSize).append(", ");
            sb.append("readBufferSize: ").append(this.readBufferSize);
            return sb.toString();
        }
    }
}
