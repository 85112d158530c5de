/*
 * Stand-in for the licensing toolkit (com.jp.protection), which no package registry serves:
 * the licensing service of a floating licence server, called over RMI.
 */
package com.jp.protection.pub.pro.lserver.rmi;

import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

public interface RemoteLicensingService extends Remote {

    LicensingServiceResult.LicenseResult getLicense(LicenseData.Request request, Map attributes) throws RemoteException;
}
