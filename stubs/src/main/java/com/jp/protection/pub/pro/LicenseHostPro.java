/*
 * Stand-in for the licence host of the commercial licensing toolkit (com.jp.protection), which no
 * package registry serves. Its licence checks refuse: no licence counts as activated, activation
 * online or offline is refused, and it makes no key of its own.
 */
package com.jp.protection.pub.pro;

import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseReader;

import dev.entities.Customer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.UUID;

/**
 * The licence of a protected program on this machine: the licence file, and the secret storage
 * beside it where activations and use counts are kept.
 */
public class LicenseHostPro {
    private static final String USE_COUNT = "useCount";

    private final File licenseFile;
    private final File secretStorageFile;
    private final byte[] decryptKeyBytes;
    private final String securityAlgorithm;
    private final LicensingServiceSupport licensingServiceSupport = new LicensingServiceSupport();
    private final Context context = new Context();

    public LicenseHostPro(File licenseFile, File secretStorageFile, byte[] decryptKeyBytes, String securityAlgorithm) {
        this.licenseFile = licenseFile;
        this.secretStorageFile = secretStorageFile;
        this.decryptKeyBytes = decryptKeyBytes;
        this.securityAlgorithm = securityAlgorithm;
    }

    /**
     * The licence in the licence file, or null when there is none that decodes.
     */
    public License getLicense() {
        if (!licenseFile.exists()) {
            return null;
        }
        LicenseReader reader = new LicenseReader();
        reader.setDecryptKeyBytes(decryptKeyBytes);
        reader.setSecurityAlgorithm(securityAlgorithm);
        try (InputStream in = new FileInputStream(licenseFile)) {
            reader.readLicense(in, "");
        } catch (IOException e) {
            return null;
        }
        return reader.getLicense();
    }

    /**
     * The key that ties the licence to this machine and user, sent to the vendor to activate it.
     */
    public String getActivationKey() {
        License license = getLicense();
        String licenseNumber = license == null ? "" : license.getLicenseNumber();
        return UUID.nameUUIDFromBytes((context.getUserName() + "@" + context.getHostNameOrEmpty() + "/" + licenseNumber)
                .getBytes(StandardCharsets.UTF_8)).toString();
    }

    /**
     * Whether the vendor's activation of the licence is stored here. The vendor's activations are
     * signed with a key that this stand-in does not hold, so none is accepted.
     */
    public boolean isActivated() {
        return false;
    }

    /**
     * Activation by the vendor's activation server, which is not part of this build: refused.
     */
    public boolean activateOnline(Customer customer) {
        return false;
    }

    /**
     * Takes the vendor's answer to an offline activation; as with isActivated, none is accepted.
     */
    public boolean completeOfflineActivation(byte[] activationResponse) {
        return false;
    }

    /**
     * Removes the activation from this machine and gives the key that tells the vendor so.
     */
    public String deactivateLicense() {
        Properties storage = loadSecretStorage();
        storage.remove("activation");
        saveSecretStorage(storage);
        return UUID.nameUUIDFromBytes(("deactivated/" + getActivationKey()).getBytes(StandardCharsets.UTF_8)).toString();
    }

    public void incUseCount() {
        int count = Integer.parseInt(loadSecretStorageProperty(USE_COUNT, "0"));
        saveSecretStorageProperty(USE_COUNT, String.valueOf(count + 1));
    }

    public String loadSecretStorageProperty(String name, String defaultValue) {
        return loadSecretStorage().getProperty(name, defaultValue);
    }

    public void saveSecretStorageProperty(String name, String value) {
        Properties storage = loadSecretStorage();
        storage.setProperty(name, value);
        saveSecretStorage(storage);
    }

    public LicensingServiceSupport getLicensingServiceSupport() {
        return licensingServiceSupport;
    }

    public Context getContext() {
        return context;
    }

    private Properties loadSecretStorage() {
        Properties storage = new Properties();
        if (secretStorageFile.exists()) {
            try (InputStream in = new FileInputStream(secretStorageFile)) {
                storage.load(in);
            } catch (IOException e) {
                // an unreadable storage holds nothing
            }
        }
        return storage;
    }

    private void saveSecretStorage(Properties storage) {
        secretStorageFile.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(secretStorageFile)) {
            storage.store(out, null);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + secretStorageFile, e);
        }
    }

    /**
     * The machine and user that the licence runs under.
     */
    public static class Context {

        public String getHostName() throws UnknownHostException {
            return InetAddress.getLocalHost().getHostName();
        }

        public String getUserName() {
            return System.getProperty("user.name");
        }

        private String getHostNameOrEmpty() {
            try {
                return getHostName();
            } catch (UnknownHostException e) {
                return "";
            }
        }
    }
}
