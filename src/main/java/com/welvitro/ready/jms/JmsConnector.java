package com.welvitro.ready.jms;

/**
 * The client libraries of one JMS provider, brought by a plug-in: JMS connections of a
 * configuration with its label are made under its class loader.
 */
public interface JmsConnector {

    /**
     * The label that a configuration names to choose this connector.
     */
    String getLabel();

    ClassLoader getClassLoader();
}
