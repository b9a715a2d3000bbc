/*
 * Registers for accelerometer readings between enable and disable, and posts each reading as a
 * runnable onto the GL view's queue, so the engine gets it on its render thread. A device without
 * the sensor never registers.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer while enabled and hands each reading to the engine on the GL thread.
 */
public class Cocos2dxAccelerometer implements SensorEventListener {
    private final SensorManager sensorManager;
    private final Sensor accelerometer;

    public Cocos2dxAccelerometer(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public void enable() {
        if (accelerometer != null) {
            // SENSOR_DELAY_GAME is the rate meant for games, faster than the UI rate.
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void disable() {
        // Unregistering without a registration does nothing, so disable may follow an enable that
        // found no sensor.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Sensor callbacks arrive on the main thread; the values are copied into the runnable
        // because the event object may be reused.
        Cocos2dxGLSurfaceView.instance.queueEvent(new AccelerometerRunnable(event.values[0], event.values[1], event.values[2], event.timestamp));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    static native void onSensorChanged(float x, float y, float z, long timestamp);
}
