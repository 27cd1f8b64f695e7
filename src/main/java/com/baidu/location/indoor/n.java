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

    private final long j = 30L;
    Timer a;
    private int f;
    private boolean e;
    boolean k = true;
    private boolean l = false;
    private boolean m = false;

    private a c;
    SensorManager d;
    private Sensor g, i;
    Sensor h;

    public SensorEventListener b = new o(this);

    volatile int n = 1;
    private int o = 1;
    private float[] p = new float[3];
    float[] q = new float[] { 0.0F, 0.0F, 0.0F };
    double[] r = new double[] { 0.0D, 0.0D, 0.0D };

    private int s = 31;
    private double[] t = new double[this.s];
    private int u = 0;

    private double[] x = new double[6];
    private int y = 0;
    private double z = 1.6d;
    private long B = 0L;
    private int A = 440;

    private int C = 0;
    private int D = 0;

    // step length
    private double E = 0.0D, F = 0.0D,
        G = 100.0D;
    private double H = 0.5D;
    private double I = this.H;
    private double J = 0.85D;
    private double K = 0.42D;

    private int L = -1;
    boolean Q = false;
    private float M = 0.0F;
    // history
    int N = 20;
    int O = 0;
    double[] P = new double[this.N];
    private String S = null;

    // heading result in degree
    private double R = -1;

    int v;
    int w;

    // Moves an angle towards another by the given factor, taking the shorter way round
    private double a(double lhs, double rhs, double n)
    {
        // Wrapping the difference into -180..180 makes the blend take the short way round; the
        // result itself is not wrapped, e.g. lhs 350, rhs 10, n 0.5 gives 360.
        double diff = rhs - lhs;
        if (diff < -180.0D)
            diff += 360.0D;
        else if (diff > 180.0D)
            diff -= 360.0D;
        return lhs + n * diff;
    }

    // Sample variance of the given values
    private double a(double[] window)
    {
        double sum = 0.0D;
        int length = window.length;

        for (int i = 0; i < length; ++i)
            sum += window[i];

        double avg = sum / length;
        sum = 0.0D;

        for (int j = 0; j < length; ++j)
            sum += (window[j] - avg) * (window[j] - avg);

        // Divides by length - 1, so a single-element array divides by zero; t has 31 entries.
        double vari = sum / (length - 1);
        return vari;
    }

    private void a(double n)
    {
        // Ring buffer of the last six magnitudes; y is left on the oldest slot, the next to be
        // overwritten.
        this.x[(this.y % x.length)] = n;
        this.y += 1;
        this.y %= x.length;
    }

    private synchronized void a(int status)
    {
        // Bits are ORed in and only cleared by f(), so one window that sets 1 keeps c() at 1 until
        // the caller resets it.
        this.o |= status;
    }

    // High-pass filter that removes the gravity component
    float[] a(float x, float y, float z)
    {
        float[] filteredValues = new float[3];
        // p holds a low-pass estimate of gravity and subtracting it leaves the fast part; p starts
        // at zero, so early outputs still carry most of gravity.
        float alpha = 0.8F;
        this.p[0] = (alpha * this.p[0] + (1.0F - alpha) * x);
        this.p[1] = (alpha * this.p[1] + (1.0F - alpha) * y);
        this.p[2] = (alpha * this.p[2] + (1.0F - alpha) * z);

        filteredValues[0] = (x - this.p[0]);
        filteredValues[1] = (y - this.p[1]);
        filteredValues[2] = (z - this.p[2]);

        return filteredValues;
    }

    // True if one of the five previous magnitudes exceeds the latest one by more than the threshold
    private boolean b(double threshold)
    {
        int bufsiz = this.x.length;

        for (int i = 1; i <= 5; ++i)
        {
            // Adding bufsiz twice keeps the index non-negative, e.g. y 0, i 5 gives (-6 + 12) % 6
            // = 0; i = 1..5 reaches the five magnitudes before the latest.
            double p0 = this.x[((this.y - 1 - i + bufsiz + bufsiz) % bufsiz)];

            double p1 = this.x[((this.y - 1 + bufsiz) % bufsiz)];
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
        this.f = sensorDelay;

        // Type 1 is the accelerometer and type 3 the orientation sensor; the gyroscope (type 4) is
        // only looked up when a_2.b() is true.
        g = d
                .getDefaultSensor(1);

        h = d
                .getDefaultSensor(3);

        if (a_2.b()) {
            i = d
                    .getDefaultSensor(4);
        }

        j();
        }catch (Exception e) {
            return;
        }
    }

    public n(Context c, a listener)
    {
        this(c, SensorManager.SENSOR_DELAY_GAME);

        this.c = listener;
    }

    // Builds a string of '0'/'1' flags telling which sensor types are present
    private void j()
    {
        try
        {
            List sensorList = this.d
                .getSensorList(-1);

            HashMap sensorMap = new HashMap();
            sensorMap.put(Integer.valueOf(1), Integer.valueOf(0));
            sensorMap.put(Integer.valueOf(10), Integer.valueOf(1));
            sensorMap.put(Integer.valueOf(9), Integer.valueOf(2));
            sensorMap.put(Integer.valueOf(Sensor.TYPE_GYROSCOPE), Integer.valueOf(3));
            sensorMap.put(Integer.valueOf(Sensor.TYPE_MAGNETIC_FIELD), Integer.valueOf(4));
            sensorMap.put(Integer.valueOf(Sensor.TYPE_ROTATION_VECTOR), Integer.valueOf(5));
            sensorMap.put(Integer.valueOf(Sensor.TYPE_PRESSURE), Integer.valueOf(6));
            // The uncalibrated types exist from API 18; below that the mask has seven characters.
            // On API 18+ with only accelerometer and gyroscope the result is "100100000".
            if (Build.VERSION.SDK_INT >= 18) {
                sensorMap.put(Integer.valueOf(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED), Integer.valueOf(7));
                sensorMap.put(Integer.valueOf(Sensor.TYPE_GYROSCOPE_UNCALIBRATED), Integer.valueOf(8));
            }

            int tMax = sensorMap.size();
            char[] sensorMask = new char[tMax];

            for (int i = 0; i < tMax; ++i)
            {
                sensorMask[i] = '0';
            }

            for (Iterator iter = sensorList.iterator(); iter.hasNext(); ) {
                Sensor s = (Sensor)iter.next();
                int type = s.getType();
                if (sensorMap.get(Integer.valueOf(type)) == null) {
                    continue;

                }
                int idx = ((Integer)sensorMap.get(Integer.valueOf(type))).intValue();
                if (idx >= sensorMask.length)
                    continue;
                sensorMask[idx] = '1';
            }

            this.S = new String(sensorMask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void k()
    {
        this.k = false;
    }

    final void l()
    {
        // Nothing is processed until v reaches 20; c() and d() report defaults under the same
        // condition.
        if (this.v < 20)
            return;

        if (!this.e)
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

        this.t[this.u] = vector;
        a(vector);
        this.D += 1;

        // F and G track the largest and smallest magnitude since the last step; a sample updates
        // at most one of them.
        if (vector > this.F)
        {
            this.F = vector;
        } else if (vector < this.G) {
            this.G = vector;
        }
        ++this.u;

        // Every 31 samples the variance sets the state: 0 is kept only while n is already 0 and
        // the variance is below 0.3; anything else sets 1.
        if (this.u == this.s)
        {
            this.u = 0;
            double vari = a(this.t);

            if ((this.n == 0) && (vari < 0.3D))
            {
                a(0);
                this.n = 0;
            }
            else
            {
                a(1);
                this.n = 1;
            }
        }

        // check step
        if ((now - this.B > this.A)
            && b(this.z)) {
            this.C += 1;
            this.B = now;
            double rawAngle = angs[0];
            double fusedAngle = angs[0];
            boolean shouldNotify = false;

            // The external heading is used only while k and l are both set; NaN or negative falls
            // back to the orientation azimuth.
            if ((this.k) && (this.l) && (a_2.b())) {
                fusedAngle = a_2.c()[0];
                shouldNotify = true;

                if (Double.isNaN(fusedAngle) || fusedAngle < 0.0) {
                    fusedAngle = angs[0];
                }

            }

            // D counts samples since the last step. Under 40, length is K times the fourth root of
            // the range, clamped to 0.5..0.85; F - G = 4 gives 0.42 * 1.414 ≈ 0.59. Longer gaps
            // get 0.5.
            if ((this.D < 40) && (this.D > 0)) {
                this.I = (Math.sqrt(Math
                    .sqrt(this.F - this.G)) * this.K);

                if (this.I > this.J)
                {
                    this.I = this.J;
                } else if (this.I < this.H) {
                    this.I = this.H;
                }
            } else {
                this.I = this.H;
            }

            // One correction each way brings the heading into 0..360 only if it is off by less
            // than a full turn; exactly 360 stays.
            fusedAngle += this.M;

            if (fusedAngle > 360.0)
            {
                fusedAngle -= 360.0;
            }
            if (fusedAngle < 0.0) {
                fusedAngle += 360.0;
            }
            // Restarts the sample count and range at this sample for the next step.
            this.D = 1;
            this.F =this.G = vector;
            this.R = fusedAngle;
            // The listener hears the step only when Q is set or the external heading was used.
            if ((this.Q) || (shouldNotify))
            {
                this.c.a(this.I, rawAngle, fusedAngle,
                    now);
            }
        }
    }

    public void a()
    {
        // The timer and the started flag are set only when an accelerometer exists.
        if (this.e) {
            return;
        }
        if (this.g != null) {
            try {
                d.registerListener(
                    this.b, this.g,
                             this.f);
            } catch (Exception e) {
                // A failed registration clears k, which turns off the external heading in l().
                this.k = false;
            }

            this.a = new Timer("UpdateData", false);
            p task = new p(this);
            // First run after 500 ms, then every 30 ms; the thread is not a daemon, and b()
            // cancels it.
            this.a.schedule(task, 500L, 30L);
            this.e = true;
        }

        if (this.h != null)
            try
            {
                d.registerListener(this.b, this.h, this.f);
            }
            catch (Exception e)
            {
                this.k = false;
            }
    }

    public void a(boolean moving)
    {
        this.l = moving;

        // Only the first true after each start clears k; b() resets m.
        if ((moving) && (!this.m))
        {
            this.k();
            this.m = true;
        }
    }

    public void b() {
        if (!this.e) {
            return;
        }
        this.e = false;
        try {
            d.unregisterListener(this.b);
        }
        catch (Exception localException) {
        }
        this.a.cancel();
                this.a.purge();
        this.a = null;
        this.m = false;
        if (a_2.b())
            a_2.a();
    }

    public synchronized int c()
    {
        // Before warm-up the state reads as 1.
        if (this.v < 20)
            return 1;
        return this.o;
    }

    public synchronized int d()
    {
        if (this.v < 20)
            return -1;
        return this.C;
    }

    public double e()
    {
        return this.R;
    }

    public synchronized void f()
    {
        this.o = 0;
    }

    public boolean g()
    {
        return this.l;
    }

    protected String h()
    {
        return this.S;
    }
}
