package com.ibm.media.util;

import java.util.TimerTask;

/**
 * <code>TimerTask</code> that notifies an <code>ITimerCallMe</code>
 * each time the timer fires.
 */
public class StreamTimeUpdater extends TimerTask {
	
	// object to notify when the timer fires
	ITimerCallMe timerCallMe = null;
	
	/**
	 * Constructor
	 * 
	 * @param	t	object to notify
	 */
	public StreamTimeUpdater(ITimerCallMe t) {
		timerCallMe = t;
	}
	
	@Override
	public void run() {
		// call through our interface
		timerCallMe.timerExpired();
	}
}
