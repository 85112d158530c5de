package com.eviware.soapui.impl.actions;

/**
 * Makes a discovery method; kept in the factory registry.
 */
public interface DiscoveryMethodFactory {

    /**
     * Gives the discovery method that this factory offers.
     */
    DiscoveryMethod createNewDiscoveryMethod();
}
