/*
 * Contract for running a command chosen by index with string arguments.
 */
package com.ibm.media.util;

public interface ICmdLineExecutor {

	void execCmd(final int fCmdIdx, final String[] args);
}
