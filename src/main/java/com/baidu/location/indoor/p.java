package com.baidu.location.indoor;

import java.util.TimerTask;

/**
 * The timer task that runs n's processing step.
 */
class p extends TimerTask
{
    private final n a;

    p(n detector)
    {
        this.a = detector;
    }

    @Override
    public void run()
    {
        this.a.l();
    }
}
