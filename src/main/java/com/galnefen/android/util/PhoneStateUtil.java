/*
 * Reports whether the device has a default accelerometer, looked up through the sensor service; a
 * missing service also gives false.
 */
package com.galnefen.android.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * Device capability checks.
 */
public class PhoneStateUtil {

    public static boolean hasAccelerometerSensor(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sm != null && sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }
}
