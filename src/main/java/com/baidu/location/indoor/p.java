package com.baidu.location.indoor;

import java.util.TimerTask;

/**
 * The timer task that runs n's processing step.
 */
class p extends TimerTask
{
    private final n detector;

    p(n detector)
    {
        this.detector = detector;
    }

    @Override
    public void run()
    {
        this.detector.l();
    }
}
