package com.solnolio.fyi;

import org.apache.log4j.Logger;

/**
 * Class FyiTimer is a simple subclass of thread that runs a polling loop, sleeping in between.
 */
public class FyiTimer
extends Thread
{

	/**
	 * Run through a Thread.sleep loop over and over until a call to interrupt() is made.
	 * 
	 * @see java.lang.Thread#interrupt()
	 */
	@Override public void run()
	{
		try
		{
			// interrupted() clears the interrupt flag when it reads it, so an interrupt that
			// arrives while the callback is running ends the loop on the next check.
			while(! interrupted() )
			{
				// An interrupt during the sleep throws InterruptedException and leaves the loop,
				// so no callback runs after an interrupt that lands here.
				sleep(interval);
				// The callback runs on this timer thread, not the Swing event thread.
				listener.doFyiTimerListenerCallback();
			}
		}
		catch(InterruptedException ie)
		{
			logger.error("");
		}
	}

	/**
	 * Initializes fields.
	 * 
	 * @param interval
	 *          The number of milliseconds to wait between callbacks.
	 * @param listener
	 *          The FyiTimerListener client to realize the callback.
	 */
	public FyiTimer(int interval, FyiTimerListener listener)
	{
		this.listener = listener;
		this.interval = interval;
	}

	/**
	 * The number of milliseconds to wait between sleeps.
	 */
	private int interval = 0;

	/**
	 * The FyiTimerListener client to realize the callback.
	 */
	private FyiTimerListener listener = null;

	private Logger logger = FyiLogger.getInstance(FyiLogger.IO_LOGGER);

}
