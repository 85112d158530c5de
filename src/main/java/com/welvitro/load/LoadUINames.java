/*
 * Shared string constants naming a scheduled executor service and two script directories.
 */
package com.welvitro.load;

public interface LoadUINames {
	public static final String LOADUI_SCHEDULED_EXECUTOR = "loadui-scheduled-executor-service";
	public static final String SCRIPT_DIR = "script-dir";
	public static final String MONITORS_SCRIPT_DIR = "script-monitors";
}
