/*
 * Carries one accelerometer reading and its timestamp, and when run passes all four values
 * unchanged to Cocos2dxAccelerometer.onSensorChanged.
 */
package org.cocos2dx.lib;

/*package*/ class AccelerometerRunnable implements Runnable {
    private final float x;
    private final float y;
    private final float z;
    private final long timestamp;
    AccelerometerRunnable(float x, float y, float z, long timestamp) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.timestamp = timestamp;
    }
    @Override
    public void run() {
        Cocos2dxAccelerometer.onSensorChanged(this.x, this.y, this.z, this.timestamp);
    }
}
