package com.eviware.soapui.support.types;

import java.util.HashMap;

/**
 * Text values by name.
 */
public class StringToStringMap extends HashMap<String, String> {
}
