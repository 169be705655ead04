package com.quadarex;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

/**
 * Feeds the device accelerometer to one AccelerometerListener: every reading goes to
 * onAccelerationChanged, and a reading whose sum x+y+z changed by more than the noise floor since
 * the last one goes to onShake with the size of that change of the sum (m/s2).
 */
public class AccelerometerManager {

    // Changes below this are sensor noise, not a shake
    private static final float NOISE_FLOOR = 1.0f;

    private static SensorManager sensorManager;
    private static Sensor sensor;
    private static AccelerometerListener listener;
    private static boolean running = false;
    // The last reading; a new listening starts without one
    private static boolean first = true;
    private static float lastX, lastY, lastZ;

    /**
     * One listener object, so stopListening unregisters exactly what startListening registered.
     */
    private static final SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            if (!first) {
                // Only the sum is compared. (0, 0, 9.8) then (1.5, 0, 9.8) gives 1.5, a shake; (0,
                // 0, 9.8) then (1, -1, 9.8) gives 0, so no shake.
                float force = Math.abs(x + y + z - lastX - lastY - lastZ);
                if (force > NOISE_FLOOR) {
                    listener.onShake(force);
                }
            }
            // The first reading after startListening only sets the baseline, so it never reports a
            // shake.
            first = false;
            lastX = x;
            lastY = y;
            lastZ = z;
            listener.onAccelerationChanged(x, y, z);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static boolean isListening() {
        return running;
    }

    public static void stopListening() {
        // Cleared even when no sensor service has been looked up yet.
        running = false;
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    // Also remembers the context's sensor service for startListening
    public static boolean isSupported(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        // The first accelerometer listed is used; with none, sensor is null and this returns
        // false.
        sensor = sensors.isEmpty() ? null : sensors.get(0);
        return sensor != null;
    }

    public static void startListening(AccelerometerListener accelerometerListener) {
        listener = accelerometerListener;
        first = true;
        // isSupported must have run first, since it sets sensorManager and sensor. running keeps
        // what registerListener returned, so it stays false when registration fails.
        running = sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_GAME);
    }
}
