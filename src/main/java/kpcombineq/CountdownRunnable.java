/*
 * Reposts itself after each tick; the second check lets tick clear running and stop the loop
 * without another post.
 */
package kpcombineq;

import android.os.Handler;

/**
 * Runs tick every delayMillis on handler while running is set.
 */
public class CountdownRunnable implements Runnable {
    public final Handler handler;
    public final int delayMillis;
    public final Runnable tick;
    /**
     * Starts false, so it must be set before the first post, or run does nothing.
     */
    public boolean running;

    public CountdownRunnable(Handler handler, int delayMillis, Runnable tick) {
        this.handler = handler;
        this.delayMillis = delayMillis;
        this.tick = tick;
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        tick.run();
        if (running) {
            handler.postDelayed(this, delayMillis);
        }
    }
}
