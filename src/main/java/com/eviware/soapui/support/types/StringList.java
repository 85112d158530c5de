package com.eviware.soapui.support.types;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A list of strings, for example the extensions of a file filter.
 */
public class StringList extends ArrayList<String> {

    public StringList(String... strings) {
        super(Arrays.asList(strings));
    }
}
