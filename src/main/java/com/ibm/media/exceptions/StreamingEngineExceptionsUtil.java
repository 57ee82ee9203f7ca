/*
 * Converts the error state held by ErrMgr into a checked exception for the caller.
 * checkForSEException reads the root of the error trace and switches on its error code. For codes
 * 0 through 9 it fetches the full trace and its string form and throws the exception type that
 * matches the code. Otherwise it clears the trace and returns normally.
 */
package com.ibm.media.exceptions;

import com.ibm.media.engine.ErrData;
import com.ibm.media.engine.ErrMgr;

/**
 * Utility methods for handling Streaming Engine exceptions.
 */
public class StreamingEngineExceptionsUtil {

	/**
	 * Make sure there was no Streaming Engine exception.
	 * 
	 * @throws StreamingEngineException
	 *             one or more errors occurred
	 */
	public static void checkForSEException() throws StreamingEngineException {
		// A null root means no error was recorded, so control goes straight to clearing the trace.
		final ErrData rootCause = ErrMgr.GetErrorTraceRoot();
		if (rootCause != null) {
			final int errorCode = rootCause.getErrorCode();
			ErrData[] stackTrace;
			String errorTraceString;
			// The error trace is only cleared when no exception is thrown.
			switch (errorCode) {
			// Codes 0 and 1 both map to SEUnspecifiedException. Each case fetches the trace and
			// its string before throwing, so the exception carries both.
			case 0:
				stackTrace = ErrMgr.GetErrorTrace();
				errorTraceString = ErrMgr.GetErrorTraceString();
				throw (new SEUnspecifiedException(rootCause, stackTrace, errorTraceString));
			case 1:
				stackTrace = ErrMgr.GetErrorTrace();
				errorTraceString = ErrMgr.GetErrorTraceString();
				throw (new SEUnspecifiedException(rootCause, stackTrace, errorTraceString));
			case 2:
				stackTrace = ErrMgr.GetErrorTrace();
				errorTraceString = ErrMgr.GetErrorTraceString();
				throw (new SENotFoundException(rootCause, stackTrace, errorTraceString));
			case 3:
				stackTrace = ErrMgr.GetErrorTrace();
				errorTraceString = ErrMgr.GetErrorTraceString();
				throw (new SENotAvailableException(rootCause, stackTrace, errorTraceString));
			case 4:
				stackTrace = ErrMgr.GetErrorTrace();
				errorTraceString = ErrMgr.GetErrorTraceString();
				throw (new SENotSupportedException(rootCause, stackTrace, errorTraceString));
			case 5:
				stackTrace = ErrMgr.GetErrorTrace();
				errorTraceString = ErrMgr.GetErrorTraceString();
				throw (new SEUnknownException(rootCause, stackTrace, errorTraceString));
			case 6:
				stackTrace = ErrMgr.GetErrorTrace();
				errorTraceString = ErrMgr.GetErrorTraceString();
				throw (new SEInvalidParameterException(rootCause, stackTrace, errorTraceString));
			case 7:
				stackTrace = ErrMgr.GetErrorTrace();
				errorTraceString = ErrMgr.GetErrorTraceString();
				throw (new SEMaxExceededException(rootCause, stackTrace, errorTraceString));
			case 8:
				stackTrace = ErrMgr.GetErrorTrace();
				errorTraceString = ErrMgr.GetErrorTraceString();
				throw (new SEWrongFormatException(rootCause, stackTrace, errorTraceString));
			case 9:
				stackTrace = ErrMgr.GetErrorTrace();
				errorTraceString = ErrMgr.GetErrorTraceString();
				throw (new SEWrongStateException(rootCause, stackTrace, errorTraceString));
			// A code outside 0 to 9, for example 12, throws nothing and falls through to the clear
			// below.
			default:
				break;
			}
		}
		// Reached only when there was no root or its code was unmapped.
		ErrMgr.ClearErrorTrace();
	}

}
