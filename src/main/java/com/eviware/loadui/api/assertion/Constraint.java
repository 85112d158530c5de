package com.eviware.loadui.api.assertion;

/**
 * The condition that an assertion checks on the values of type T.
 */
public interface Constraint<T>
{
}
