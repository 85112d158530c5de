/*
 * Supplies the same replacement string whatever current value it is given, so a fixed replacement
 * can go where a value function is expected.
 */
package com.welvitro.ready.contentfilter;

import com.google.common.base.Function;

import javax.annotation.Nullable;

public class FixedValueProvider implements Function<String, String> {

    private final String value;

    public FixedValueProvider(String value) {
        this.value = value;
    }

    @Nullable
    @Override
    public String apply(String s) {
        return value;
    }

}
