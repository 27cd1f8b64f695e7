/*
 * Routes each sensor event by its type into fields of the n it was built with, keeping no state of
 * its own; events from any other sensor type fall through the switch and are dropped.
 */
package com.baidu.location.indoor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Feeds n: accelerometer values go through its high-pass filter into q and count v; orientation
 * values go into r.
 */
class o implements SensorEventListener
{
    private final n detector;

    o(n detector)
    {
        this.detector = detector;
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        switch (event.sensor.getType())
        {
            case Sensor.TYPE_ACCELEROMETER:
                float[] filtered = this.detector.a(event.values[0], event.values[1], event.values[2]);
                // Copies three values into q's existing array instead of replacing it, so q keeps
                // its identity for anyone holding it.
                System.arraycopy(filtered, 0, this.detector.q, 0, 3);
                this.detector.v += 1;
                break;
            case Sensor.TYPE_ORIENTATION:
                for (int i = 0; i < 3; ++i)
                    this.detector.r[i] = event.values[i];
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }
}
