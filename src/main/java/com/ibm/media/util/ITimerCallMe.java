package com.ibm.media.util;

/**
 * The interface that timer callback handlers must implement in order to be
 * notified when their interval elapses.
 * 
 */
public interface ITimerCallMe {
    
    /**
     * Function called upon timer expiration. Cannot do lengthy task.
     */
    void timerExpired();
    
}
