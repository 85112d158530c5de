/*
 * Stand-in for the licensing toolkit (com.jp.protection), which no package registry serves:
 * reaches a floating licence server over RMI. No licence server runs with this build, so every
 * request ends in a refusal.
 */
package com.jp.protection.pub.pro.lserver.rmi;

import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicensingService;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;
import com.jp.protection.pub.pro.lserver.LicensingServiceResultImpl;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

public abstract class RmiLicensingServiceProvider {
    protected String fAddress;
    protected Map fAttributes = new HashMap();

    /**
     * Called by the provider factory when the provider is registered.
     */
    public void init(String address, String login, String password) {
        fAddress = address;
        fAttributes.put("login", login);
        fAttributes.put("password", password);
    }

    public LicensingService createLicensingService() {
        return createLicensingServiceImpl(null);
    }

    protected abstract LicensingService createLicensingServiceImpl(Map extraAttributes);

    /**
     * Looks the server up in the RMI registry at the provider's address (host[:port]).
     */
    protected RemoteLicensingServer getRemoteLicensingServer() throws RemoteException {
        try {
            return (RemoteLicensingServer) Naming.lookup("rmi://" + fAddress + "/" + RemoteLicensingServer.NAME);
        } catch (NotBoundException | MalformedURLException e) {
            throw new RemoteException("No licensing server at " + fAddress, e);
        }
    }

    /**
     * The server's licensing service; a failed remote call is a refusal.
     */
    public static class LicensingServiceImpl implements LicensingService {
        private final RemoteLicensingService service;

        public LicensingServiceImpl(RemoteLicensingService service) {
            this.service = service;
        }

        @Override
        public LicensingServiceResult.LicenseResult getLicense(LicenseData.Request request, Map attributes) {
            try {
                return service.getLicense(request, attributes);
            } catch (RemoteException e) {
                return new LicensingServiceResultImpl.LicenseResultImpl(null, e.getMessage());
            }
        }
    }
}
