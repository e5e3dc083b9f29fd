/*
 * Collects accelerometer readings through a lazily created, process-wide singleton and keeps a
 * bounded history of them. takeSample registers the listener, waits for onSensorChanged to flag a
 * reading, rounds the three axis values into a JSONArray, and then unregisters. flushSamples
 * appends such a sample to the history, and buildSampleString joins the newest 50 entries into one
 * string. A reference count lets overlapping acquire and release pairs share one listener
 * registration.
 */
package device.Pgl;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class SensorCollector implements SensorEventListener {
    /**
     * Number of outstanding acquireSensor holds. The listener is registered when the count goes
     * from 0 to 1 and removed when it returns to 0.
     */
    private int listenerCount;
    private SensorManager sensorManager;
    /**
     * Latest axis values. The field starts as three zeros and is then replaced by each event's
     * values array.
     */
    private float[] mPacakgeMap;
    private ArrayList samples;
    /**
     * Set to 1 once onSensorChanged has delivered a reading, and reset to 0 after every
     * takeSample.
     */
    private int sampleReady;
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile SensorCollector instance;

    static {
        new DecimalFormat((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "",
                new byte[]{}));
        instance = null;
    }

    private SensorCollector(Context paramContext) {
        this.sensorManager = null;
        this.sampleReady = 0;
        this.mPacakgeMap = new float[3];
        this.samples = new ArrayList();

        // Uses the application context so the singleton does not keep the caller's context. A null
        // result leaves sensorManager null, which turns acquire and release into no-ops.
        Context mContext = paramContext.getApplicationContext();
        if (mContext != null) {
            this.sensorManager = (SensorManager) mContext.
                    getSystemService((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "",
                            new byte[]{}));
        }

    }

    /**
     * Only the first caller's context is used. Later calls return the same instance whatever
     * context they pass.
     */
    public static SensorCollector getInstance(Context context) {
        if (instance == null) {
            synchronized (SensorCollector.class) {
                if (instance == null) {
                    instance = new SensorCollector(context);
                }
            }
        }
        return instance;
    }

    public final JSONArray takeSample() {
        int available = -1;
        try {
            // Without a current SdkSession, or if that check throws, no sensor is touched and null
            // is returned.
            available = SdkSession.current() != null ? 1 : 0;
        } catch (Throwable ignored) {
        }
        if (available != 1) {
            return null;
        }
        acquireSensor();
        JSONArray jsonArray;
        int count = 0;
        try {
            // polls for up to ten seconds until a sensor event has arrived
            synchronized (this) {
                // Nothing calls notify, so each wait normally times out after a second before
                // sampleReady is checked again. A reading that arrives at 2.5 s is noticed at
                // about 3 s.
                while (sampleReady == 0 && count < 10) {
                    ++count;
                    wait(1000L);
                }
            }
        } catch (Exception e) {
            com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{});
        } finally {
            // Built in finally, so a sample is produced even after an interrupted wait. If no
            // event arrived, it holds the previous or initial zero values.
            jsonArray = new JSONArray();
            // setScale(2, 4) rounds half-up to two decimals. For example, 0.125f becomes 0.13.
            jsonArray.put((new BigDecimal(this.mPacakgeMap[0])).setScale(2, 4));
            jsonArray.put((new BigDecimal(this.mPacakgeMap[1])).setScale(2, 4));
            jsonArray.put((new BigDecimal(this.mPacakgeMap[2])).setScale(2, 4));
            // Pairs with acquireSensor above. The listener stays registered while another holder
            // still counts.
            releaseSensor();
            this.sampleReady = 0;
        }
        return jsonArray;
    }

    public final synchronized String buildSampleString() {
        StringBuilder mStringBuilder = new StringBuilder();
        // An empty history yields null rather than an empty string.
        int size = this.samples.size();
        if (size <= 0) {
            return null;
        }

        try {
            // Only the newest 50 samples are used. With 120 stored, indices 70 to 119 are joined.
            List recent = this.samples.subList(size > 50 ? size - 50 : 0, size);

            if (recent.size() > 0) {
                for (Object item : recent) {
                    JSONArray sample = (JSONArray) item;
                    if (sample != null) {
                        // Each sample adds its three values, and each value is followed by a
                        // separator string from the helper.
                        mStringBuilder.append(sample.get(0).toString());
                        mStringBuilder.append((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "",
                                new byte[]{}));
                        mStringBuilder.append(sample.get(1).toString());
                        mStringBuilder.append((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "",
                                new byte[]{}));
                        mStringBuilder.append(sample.get(2).toString());
                        mStringBuilder.append((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "",
                                new byte[]{}));
                    }
                }
            }

            // drop the trailing separator
            if (mStringBuilder.length() > 0) {
                mStringBuilder.delete(mStringBuilder.length() - 1, mStringBuilder.length());
            }
        } catch (Throwable ignored) {
        }

        return mStringBuilder.toString();
    }

    private synchronized void acquireSensor() {
        if (sensorManager != null) {
            try {
                if (this.listenerCount == 0) {
                    // Type 1 is Sensor.TYPE_ACCELEROMETER and rate 3 is SENSOR_DELAY_NORMAL. A
                    // failed registration returns early without raising the count.
                    Sensor p = this.sensorManager.getDefaultSensor(1);
                    if (!this.sensorManager.registerListener(this, p, 3)) {
                        return;
                    }
                }
                // Reached when the listener was already registered or registration just succeeded.
                ++this.listenerCount;
            } catch (Exception ignored) {
            }

        }
    }

    private synchronized void releaseSensor() {
        try {
            if (this.sensorManager != null) {
                // Every call decrements the count while a manager exists. Unregistering happens
                // only when the count lands on exactly 0.
                --this.listenerCount;
                if (this.listenerCount == 0) {
                    this.sensorManager.unregisterListener(this);
                }
            }
        } catch (Exception e) {
            com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{});
        }

    }

    @Override
    public final void onAccuracyChanged(Sensor s, int n) {
    }

    @Override
    public final void onSensorChanged(SensorEvent paramSensorEvent) {
        // Stores the reading and raises the flag that ends takeSample's wait loop.
        this.mPacakgeMap = paramSensorEvent.values;
        this.sampleReady = 1;
    }

    public final synchronized void flushSamples() {
        JSONArray sample = this.takeSample();
        if (sample != null) {
            this.samples.add(sample);

            try {
                int size = this.samples.size();
                // once more than 100 samples are kept, only the newest 50 remain
                if (size > 100) {
                    List recent = this.samples.subList(size - 50, size);
                    // The 50-item view is copied before the clear, because clearing the backing
                    // list would invalidate the subList. For example, reaching 101 entries keeps
                    // the former indices 51 to 100.
                    ArrayList trimmed = new ArrayList(recent);
                    this.samples.clear();
                    this.samples = trimmed;
                }
            } catch (Throwable ignored) {
            }

        }
    }
}
