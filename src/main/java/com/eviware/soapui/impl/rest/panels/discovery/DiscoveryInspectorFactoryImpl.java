package com.eviware.soapui.impl.rest.panels.discovery;

/**
 * Builds the inspectors of the discovery of recorded traffic.
 */
public class DiscoveryInspectorFactoryImpl implements DiscoveryInspectorFactory {
}
