package com.eviware.soapui.support.types;

import java.util.HashMap;

/**
 * Values by name, such as the properties a run starts with.
 */
public class StringToObjectMap extends HashMap<String, Object> {
}
