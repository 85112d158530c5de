package com.eviware.loadui.api.assertion;

/**
 * How many failed checks an assertion tolerates before it fails.
 */
public interface Tolerance
{
}
