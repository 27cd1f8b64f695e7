package com.baidu.location.indoor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.baidu.location.indoor.mapversion.a_2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * Counts steps from acceleration magnitude, estimates step length and heading, reports each step
 * to the listener, and tracks a 0/1 state from the signal variance.
 */
public class n
{
    public static interface a
    {
        public void a(double stepLength, double angle, double heading,
            long timestamp);
    }

    private final long timerPeriod = 30L;
    Timer a;
    private int sensorDelay;
    private boolean started;
    boolean k = true;
    private boolean moving = false;
    private boolean movingReported = false;

    private a listener;
    SensorManager d;
    private Sensor accelerometer, gyroscope;
    Sensor h;

    public SensorEventListener b = new o(this);

    volatile int n = 1;
    private int motionState = 1;
    private float[] gravity = new float[3];
    float[] q = new float[] { 0.0F, 0.0F, 0.0F };
    double[] r = new double[] { 0.0D, 0.0D, 0.0D };

    private int windowSize = 31;
    private double[] magnitudeWindow = new double[this.windowSize];
    private int windowIndex = 0;

    private double[] recentMagnitudes = new double[6];
    private int recentIndex = 0;
    private double stepThreshold = 1.6d;
    private long lastStepTime = 0L;
    private int minStepInterval = 440;

    private int stepCount = 0;
    private int samplesSinceStep = 0;

    // step length
    private double E = 0.0D, maxMagnitude = 0.0D,
        minMagnitude = 100.0D;
    private double minStepLength = 0.5D;
    private double stepLength = this.minStepLength;
    private double maxStepLength = 0.85D;
    private double stepLengthFactor = 0.42D;

    private int L = -1;
    boolean Q = false;
    private float headingOffset = 0.0F;
    // history
    int N = 20;
    int O = 0;
    double[] P = new double[this.N];
    private String sensorFlags = null;

    // heading result in degree
    private double heading = -1;

    int v;
    int w;

    // Moves an angle towards another by the given factor, taking the shorter way round
    private double blendAngle(double lhs, double rhs, double factor)
    {
        // Wrapping the difference into -180..180 makes the blend take the short way round; the
        // result itself is not wrapped, e.g. lhs 350, rhs 10, factor 0.5 gives 360.
        double diff = rhs - lhs;
        if (diff < -180.0D)
            diff += 360.0D;
        else if (diff > 180.0D)
            diff -= 360.0D;
        return lhs + factor * diff;
    }

    // Sample variance of the given values
    private double variance(double[] window)
    {
        double sum = 0.0D;
        int length = window.length;

        for (int i = 0; i < length; ++i)
            sum += window[i];

        double avg = sum / length;
        sum = 0.0D;

        for (int j = 0; j < length; ++j)
            sum += (window[j] - avg) * (window[j] - avg);

        // Divides by length - 1, so a single-element array divides by zero; magnitudeWindow has
        // 31 entries.
        double vari = sum / (length - 1);
        return vari;
    }

    private void addRecentMagnitude(double magnitude)
    {
        // Ring buffer of the last six magnitudes; recentIndex is left on the oldest slot, the next to
        // be overwritten.
        this.recentMagnitudes[(this.recentIndex % recentMagnitudes.length)] = magnitude;
        this.recentIndex += 1;
        this.recentIndex %= recentMagnitudes.length;
    }

    private synchronized void addMotionState(int status)
    {
        // Bits are ORed in and only cleared by f(), so one window that sets 1 keeps c() at 1 until
        // the caller resets it.
        this.motionState |= status;
    }

    // High-pass filter that removes the gravity component
    float[] a(float x, float y, float z)
    {
        float[] filteredValues = new float[3];
        // gravity holds a low-pass estimate of gravity and subtracting it leaves the fast part; it
        // starts at zero, so early outputs still carry most of gravity.
        float alpha = 0.8F;
        this.gravity[0] = (alpha * this.gravity[0] + (1.0F - alpha) * x);
        this.gravity[1] = (alpha * this.gravity[1] + (1.0F - alpha) * y);
        this.gravity[2] = (alpha * this.gravity[2] + (1.0F - alpha) * z);

        filteredValues[0] = (x - this.gravity[0]);
        filteredValues[1] = (y - this.gravity[1]);
        filteredValues[2] = (z - this.gravity[2]);

        return filteredValues;
    }

    // True if one of the five previous magnitudes exceeds the latest one by more than the threshold
    private boolean recentDropExceeds(double threshold)
    {
        int bufsiz = this.recentMagnitudes.length;

        for (int i = 1; i <= 5; ++i)
        {
            // Adding bufsiz twice keeps the index non-negative, e.g. recentIndex 0, i 5 gives
            // (-6 + 12) % 6 = 0; i = 1..5 reaches the five magnitudes before the latest.
            double p0 = this.recentMagnitudes[((this.recentIndex - 1 - i + bufsiz + bufsiz) % bufsiz)];

            double p1 = this.recentMagnitudes[((this.recentIndex - 1 + bufsiz) % bufsiz)];
            if (p0 - p1 > threshold)
                return true;
        }
        return false;
    }

    final boolean i()
    {
        for (int i = 0; i < this.N; ++i)
        {
            if (this.P[i] > 1.0E-007D)
                return true;
        }
        return false;
    }

    private n(Context c, int sensorDelay)
    {
        try {
        // Any failure here leaves the sensors null, and a() then registers nothing.
        d = (SensorManager) c.getSystemService(Context.SENSOR_SERVICE);
        this.sensorDelay = sensorDelay;

        // The gyroscope is only looked up when a_2.b() is true.
        accelerometer = d
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        h = d
                .getDefaultSensor(Sensor.TYPE_ORIENTATION);

        if (a_2.b()) {
            gyroscope = d
                    .getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        }

        detectSensors();
        }catch (Exception e) {
            return;
        }
    }

    public n(Context c, a listener)
    {
        this(c, SensorManager.SENSOR_DELAY_GAME);

        this.listener = listener;
    }

    // Builds a string of '0'/'1' flags telling which sensor types are present
    private void detectSensors()
    {
        try
        {
            List<Sensor> sensorList = this.d
                .getSensorList(Sensor.TYPE_ALL);

            HashMap<Integer, Integer> sensorMap = new HashMap<>();
            sensorMap.put(Sensor.TYPE_ACCELEROMETER, 0);
            sensorMap.put(Sensor.TYPE_LINEAR_ACCELERATION, 1);
            sensorMap.put(Sensor.TYPE_GRAVITY, 2);
            sensorMap.put(Sensor.TYPE_GYROSCOPE, 3);
            sensorMap.put(Sensor.TYPE_MAGNETIC_FIELD, 4);
            sensorMap.put(Sensor.TYPE_ROTATION_VECTOR, 5);
            sensorMap.put(Sensor.TYPE_PRESSURE, 6);
            // The uncalibrated types exist from API 18; below that the mask has seven characters.
            // On API 18+ with only accelerometer and gyroscope the result is "100100000".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                sensorMap.put(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED, 7);
                sensorMap.put(Sensor.TYPE_GYROSCOPE_UNCALIBRATED, 8);
            }

            int tMax = sensorMap.size();
            char[] sensorMask = new char[tMax];

            for (int i = 0; i < tMax; ++i)
            {
                sensorMask[i] = '0';
            }

            for (Iterator<Sensor> iter = sensorList.iterator(); iter.hasNext(); ) {
                Sensor s = iter.next();
                int type = s.getType();
                if (sensorMap.get(type) == null) {
                    continue;

                }
                int idx = sensorMap.get(type);
                if (idx >= sensorMask.length)
                    continue;
                sensorMask[idx] = '1';
            }

            this.sensorFlags = new String(sensorMask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disableExternalHeading()
    {
        this.k = false;
    }

    final void l()
    {
        // Nothing is processed until v reaches 20; c() and d() report defaults under the same
        // condition.
        if (this.v < 20)
            return;

        if (!this.started)
            return;

        long now = System.currentTimeMillis();

        float[] accelVals = new float[3];
        double[] angs = new double[3];
        // Works on copies so values written to q and r during this pass don't mix into it.
        System.arraycopy(this.q, 0, accelVals, 0, 3);
        System.arraycopy(this.r, 0, angs, 0, 3);
        double vector = Math.sqrt(
            (accelVals[0] * accelVals[0]) +
            (accelVals[1] * accelVals[1]) +
            (accelVals[2] * accelVals[2]));

        this.magnitudeWindow[this.windowIndex] = vector;
        addRecentMagnitude(vector);
        this.samplesSinceStep += 1;

        // maxMagnitude and minMagnitude track the largest and smallest magnitude since the last
        // step; a sample updates at most one of them.
        if (vector > this.maxMagnitude)
        {
            this.maxMagnitude = vector;
        } else if (vector < this.minMagnitude) {
            this.minMagnitude = vector;
        }
        ++this.windowIndex;

        // Every 31 samples the variance sets the state: 0 is kept only while n is already 0 and
        // the variance is below 0.3; anything else sets 1.
        if (this.windowIndex == this.windowSize)
        {
            this.windowIndex = 0;
            double vari = variance(this.magnitudeWindow);

            if ((this.n == 0) && (vari < 0.3D))
            {
                addMotionState(0);
                this.n = 0;
            }
            else
            {
                addMotionState(1);
                this.n = 1;
            }
        }

        // check step
        if ((now - this.lastStepTime > this.minStepInterval)
            && recentDropExceeds(this.stepThreshold)) {
            this.stepCount += 1;
            this.lastStepTime = now;
            double rawAngle = angs[0];
            double fusedAngle = angs[0];
            boolean shouldNotify = false;

            // The external heading is used only while k and moving are both set; NaN or negative
            // falls back to the orientation azimuth.
            if ((this.k) && (this.moving) && (a_2.b())) {
                fusedAngle = a_2.c()[0];
                shouldNotify = true;

                if (Double.isNaN(fusedAngle) || fusedAngle < 0.0) {
                    fusedAngle = angs[0];
                }

            }

            // samplesSinceStep counts samples since the last step. Under 40, stepLength is
            // stepLengthFactor times the fourth root of the range, clamped to 0.5..0.85; a range of 4
            // gives 0.42 * 1.414 ≈ 0.59. Longer gaps get 0.5.
            if ((this.samplesSinceStep < 40) && (this.samplesSinceStep > 0)) {
                this.stepLength = (Math.sqrt(Math
                    .sqrt(this.maxMagnitude - this.minMagnitude)) * this.stepLengthFactor);

                if (this.stepLength > this.maxStepLength)
                {
                    this.stepLength = this.maxStepLength;
                } else if (this.stepLength < this.minStepLength) {
                    this.stepLength = this.minStepLength;
                }
            } else {
                this.stepLength = this.minStepLength;
            }

            // One correction each way brings the heading into 0..360 only if it is off by less
            // than a full turn; exactly 360 stays.
            fusedAngle += this.headingOffset;

            if (fusedAngle > 360.0)
            {
                fusedAngle -= 360.0;
            }
            if (fusedAngle < 0.0) {
                fusedAngle += 360.0;
            }
            // Restarts the sample count and range at this sample for the next step.
            this.samplesSinceStep = 1;
            this.maxMagnitude =this.minMagnitude = vector;
            this.heading = fusedAngle;
            // The listener hears the step only when Q is set or the external heading was used.
            if ((this.Q) || (shouldNotify))
            {
                this.listener.a(this.stepLength, rawAngle, fusedAngle,
                    now);
            }
        }
    }

    public void a()
    {
        // The timer and the started flag are set only when an accelerometer exists.
        if (this.started) {
            return;
        }
        if (this.accelerometer != null) {
            try {
                d.registerListener(
                    this.b, this.accelerometer,
                             this.sensorDelay);
            } catch (Exception e) {
                // A failed registration clears k, which turns off the external heading in l().
                this.k = false;
            }

            this.a = new Timer("UpdateData", false);
            p task = new p(this);
            // First run after 500 ms, then every 30 ms; the thread is not a daemon, and b()
            // cancels it.
            this.a.schedule(task, 500L, this.timerPeriod);
            this.started = true;
        }

        if (this.h != null)
            try
            {
                d.registerListener(this.b, this.h, this.sensorDelay);
            }
            catch (Exception e)
            {
                this.k = false;
            }
    }

    public void a(boolean moving)
    {
        this.moving = moving;

        // Only the first true after each start clears k; b() resets movingReported.
        if ((moving) && (!this.movingReported))
        {
            this.disableExternalHeading();
            this.movingReported = true;
        }
    }

    public void b() {
        if (!this.started) {
            return;
        }
        this.started = false;
        try {
            d.unregisterListener(this.b);
        }
        catch (Exception localException) {
        }
        this.a.cancel();
                this.a.purge();
        this.a = null;
        this.movingReported = false;
        if (a_2.b())
            a_2.a();
    }

    public synchronized int c()
    {
        // Before warm-up the state reads as 1.
        if (this.v < 20)
            return 1;
        return this.motionState;
    }

    public synchronized int d()
    {
        if (this.v < 20)
            return -1;
        return this.stepCount;
    }

    public double e()
    {
        return this.heading;
    }

    public synchronized void f()
    {
        this.motionState = 0;
    }

    public boolean g()
    {
        return this.moving;
    }

    protected String h()
    {
        return this.sensorFlags;
    }
}
