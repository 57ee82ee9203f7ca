package com.ibm.media.exceptions;

import com.ibm.media.engine.ErrData;

/**
 * Base class for all Streaming Engine exceptions.
 */
public class StreamingEngineException extends Exception {

	private final static long serialVersionUID = 1L;

	private ErrData rootCause;
	private ErrData[] stackTrace;
	private String errorTraceString;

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
	public StreamingEngineException(final ErrData root, final ErrData[] errorTrace, final String errorTraceString) {
		this.rootCause = root;
		this.stackTrace = errorTrace;
		this.errorTraceString = errorTraceString;
	}

	/**
	 * Returns the {@link ErrData} that represents the root cause associated with this exception.
	 * 
	 * @return the root cause
	 */
	public ErrData getSERootCause() {
		return (this.rootCause);
	}

	/**
	 * Assigns the {@link ErrData} as the root cause associated with this exception.
	 * 
	 * @param rootCause
	 *            the root cause
	 */
	public void setSERootCause(final ErrData rootCause) {
		this.rootCause = rootCause;
	}

	/**
	 * Returns the error trace associated with this exception, as an array of {@link ErrData} objects.
	 * 
	 * @return the error trace
	 */
	public ErrData[] getSEStackTrace() {
		return (stackTrace);
	}

	/**
	 * Sets the error trace elements of this exception. This method can be used to rewrite the error trace
	 * information.
	 * 
	 * @param stackTraceElements
	 *            the stack trace
	 */
	public void setSEStackTrace(final ErrData[] stackTraceElements) {
		this.stackTrace = stackTraceElements;
	}

	/**
	 * Returns a single-line <code>String</code> representation of the root cause associated with this exception.
	 * 
	 * @return the root cause to <code>String</code> representation
	 */
	@Override
	public String getMessage() {

		return ("Streaming Engine error: group code " + rootCause.getGroupCode() + " error code " + rootCause.getErrorCode() + ":" + rootCause.getErrMessage());
	}

	/**
	 * Returns a multi-line <code>String</code> representation of the error information associated with this exception.
	 * 
	 * @return the error to <code>String</code> representation
	 */
	public String getErrorTraceString() {
		return errorTraceString;
	}

	/**
	 * Assigns the provided error trace formatted as a <code>String</code> as this exception error trace.
	 * 
	 * @param errorTraceString
	 *            the error trace formatted as a <code>String</code>
	 */
	public void setErrorTraceString(final String errorTraceString) {
		this.errorTraceString = errorTraceString;
	}

}
