/*
 * Kinds of model item that ModelItemUpdateMessage records in its type field.
 */
package com.welvitro.ready.core.event;

public enum ModelItemType {
    TEST_STEP,
    TEST_CASE,
    TEST_SUITE,
    PROJECT,
	LOADUI_TEST;
}
