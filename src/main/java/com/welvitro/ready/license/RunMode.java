/*
 * Holds one run mode for the whole process; it can be set once, and a later set to a different
 * mode throws.
 */
package com.welvitro.ready.license;

public enum RunMode { UI, COMMAND_LINE, VIRT_SERVER;
	private static RunMode activeRunMode = null;

	public static void setActiveRunMode(RunMode mode) {
		// Setting the same mode again passes, and so does null while nothing is set.
		if (activeRunMode != null && activeRunMode != mode) {
			throw new RuntimeException("RunMode already set to "
					+ activeRunMode);
		}

		activeRunMode = mode;
	}

	/**
	 * Null until a mode has been set.
	 */
	public static RunMode getActiveRunMode() {
		return activeRunMode;
	}
}//enum RunMode
