/*
 * Drives n through Robolectric's shadow sensor manager: each test starts it, feeds an orientation
 * reading and a stream of accelerometer samples, stops it, then checks step counts, heading and
 * listener calls. Samples are paced with real sleeps, so a test lasts as long as the motion it
 * simulates.
 */
package com.baidu.location.indoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StepDetectorTest {
    private ShadowSensorManager sensors;
    private Sensor accelerometer;
    private Sensor orientation;
    /**
     * Filled from the listener with stepLength and heading for each call.
     */
    private final List<double[]> heard = new ArrayList<>();
    private n detector;

    @Before
    public void addSensors() {
        // The sensors are added before any test starts the detector.
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        sensors.addSensor(accelerometer);
        sensors.addSensor(orientation);
        detector = new n(RuntimeEnvironment.getApplication(), new n.a() {
            @Override
            public void a(double stepLength, double angle, double heading, long timestamp) {
                heard.add(new double[] {stepLength, heading});
            }
        });
    }

    /** Sends accelerometer samples every 20 ms in real time: gravity plus a vertical swing at 2 Hz. */
    private void move(float swing, int millis) throws InterruptedException {
        // The orientation event comes first, so heading 90 is in place before any step.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
                .setValues(new float[] {90f, 0f, 0f}).setTimestamp(0).build());
        for (int t = 0; t < millis; t += 20) {
            // With swing 5, t = 125 ms gives sin(π/2) = 1 and z = 14.81; at 20 ms spacing, 3000 ms
            // is 150 samples over 6 cycles.
            float z = 9.81f + swing * (float) Math.sin(2 * Math.PI * 2 * t / 1000.0);
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[] {0f, 0f, z}).setTimestamp(t * 1000000L).build());
            Thread.sleep(20);
        }
    }

    /** Stops, and lets a processing step already under way finish. */
    private void stop() throws InterruptedException {
        detector.b();
        Thread.sleep(100);
    }

    @Test
    public void startRegistersBothSensorsAndTheTimerAndStopUndoesIt() throws Exception {
        detector.a();
        // The test expects field b to be the listener for both sensors and a to be non-null while
        // running, and after b() the accelerometer listener gone and a null.
        assertTrue(sensors.hasListener(detector.b, accelerometer));
        assertTrue(sensors.hasListener(detector.b, orientation));
        assertNotNull(detector.a);
        move(0f, 200);
        assertEquals(-1, detector.d());
        assertEquals(1, detector.c());
        detector.b();
        assertFalse(sensors.hasListener(detector.b, accelerometer));
        assertNull(detector.a);
    }

    @Test
    public void walkingCountsStepsWithTheOrientationHeading() throws Exception {
        detector.a();
        move(5f, 3000);
        stop();
        assertTrue("steps " + detector.d(), detector.d() > 0);
        // Delta 0: the heading must be exactly the 90 from the orientation event.
        assertEquals(90.0, detector.e(), 0.0);
        // Q was left unset, so no listener call is expected.
        assertTrue(heard.isEmpty());
    }

    @Test
    public void stillDeviceCountsNoStep() throws Exception {
        detector.a();
        move(0f, 1500);
        stop();
        assertEquals(0, detector.d());
    }

    @Test
    public void listenerHearsEachStepWhenQIsSet() throws Exception {
        // Q is set before start.
        detector.Q = true;
        detector.a();
        move(5f, 3000);
        stop();
        assertTrue(heard.size() > 0);
        // One listener call per counted step, each with length between 0.5 and 0.85 and heading
        // 90.
        assertEquals(detector.d(), heard.size());
        for (double[] step : heard) {
            assertTrue("length " + step[0], step[0] >= 0.5 && step[0] <= 0.85);
            assertEquals(90.0, step[1], 0.0);
        }
    }
}
