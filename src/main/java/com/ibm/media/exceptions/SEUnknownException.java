package com.ibm.media.exceptions;

import com.ibm.media.engine.ErrData;

/**
 * Streaming Engine exception.
 */
public class SEUnknownException extends StreamingEngineException {
	
	private final static long serialVersionUID = 1L;

	/**
	 * Constructs a new exception with the specified detail root cause, error trace and error trace string.
	 * 
	 * @param root
	 *            the root cause
	 * @param errorTrace
	 *            the error trace
	 * @param errorTraceString
	 *            the error trace formatted as a string
	 */
	public SEUnknownException(final ErrData root, final ErrData[] errorTrace, final String errorTraceString) {
		super(root, errorTrace, errorTraceString);

	}

}
