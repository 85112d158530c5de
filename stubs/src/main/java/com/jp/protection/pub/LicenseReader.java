/*
 * Stand-in for the licence reader of the commercial licensing toolkit (com.jp.protection), which
 * no package registry serves. It never yields a licence in this build: it holds no decoder, and a
 * read always leaves it without a licence.
 */
package com.jp.protection.pub;

import java.io.IOException;
import java.io.InputStream;

public class LicenseReader {
    private byte[] decryptKeyBytes = new byte[0];
    private String securityAlgorithm;
    private License license;

    public void setDecryptKeyBytes(byte[] decryptKeyBytes) {
        this.decryptKeyBytes = decryptKeyBytes;
    }

    public void setSecurityAlgorithm(String securityAlgorithm) {
        this.securityAlgorithm = securityAlgorithm;
    }

    /**
     * Reads the whole stream; nothing that it holds is decoded, so there is no licence afterwards.
     */
    public void readLicense(InputStream in, String password) throws IOException {
        in.readAllBytes();
        license = null;
    }

    /**
     * The licence that the last read decoded: always null here.
     */
    public License getLicense() {
        return license;
    }
}
