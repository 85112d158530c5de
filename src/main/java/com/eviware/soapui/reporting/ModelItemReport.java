package com.eviware.soapui.reporting;

import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;

/**
 * A report on a model item.
 */
public interface ModelItemReport<T extends AbstractWsdlModelItem<?>> {

    /**
     * The model item the report is about.
     */
    T getModelItem();
}
