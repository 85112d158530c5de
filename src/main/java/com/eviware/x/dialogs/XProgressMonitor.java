package com.eviware.x.dialogs;

/**
 * The dialog that shows a long task while a {@link Worker} runs it.
 */
public interface XProgressMonitor {
}
