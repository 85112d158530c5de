package com.eviware.soapui.impl.support;

import java.util.function.Predicate;

/**
 * The endpoints of a request that pass the filter.
 */
public class FilteredEndpointsComboBoxModel extends EndpointsComboBoxModelPro {
    private Predicate<String> filter;

    public FilteredEndpointsComboBoxModel(AbstractHttpRequest<?> request, Predicate<String> filter) {
        super(request);
        this.filter = filter;
        // Reads the endpoints again, now with the filter in place.
        refresh();
    }

    @Override
    protected boolean accept(String endpoint) {
        // the base constructor reads the endpoints before the filter is set
        return filter == null || filter.test(endpoint);
    }
}
