package com.solnolio.fyi;

/**
 * Interface FyiTimerListener receives the periodic callbacks of a FyiTimer.
 */
public interface FyiTimerListener
{
    /**
     * Called once per interval on the FyiTimer thread until that thread is interrupted.
     */
    public void doFyiTimerListenerCallback();
}
