/*
 * Stand-in for the licensing toolkit (com.jp.protection), which no package registry serves:
 * a floating licence server as it is bound in its RMI registry.
 */
package com.jp.protection.pub.pro.lserver.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

public interface RemoteLicensingServer extends Remote {

    /**
     * The name that the server is bound under in the registry at its address.
     */
    String NAME = "LicensingServer";

    RemoteLicensingService createLicensingService(Map attributes) throws RemoteException;
}
