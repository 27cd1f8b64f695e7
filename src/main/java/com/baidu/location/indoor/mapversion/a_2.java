package com.baidu.location.indoor.mapversion;

/**
 * The outside heading that n prefers to the orientation sensor, when one is held.
 */
public class a_2
{
    // degrees at [0]
    private static double[] heading;

    public static synchronized boolean b()
    {
        return heading != null;
    }

    public static synchronized double[] c()
    {
        return heading;
    }

    public static synchronized void a()
    {
        heading = null;
    }
}
