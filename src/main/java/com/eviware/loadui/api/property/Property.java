package com.eviware.loadui.api.property;

/**
 * A named property holding a value of type T.
 */
public interface Property<T>
{
}
