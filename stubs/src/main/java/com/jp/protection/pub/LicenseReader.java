/*
 * Stand-in for the licence reader of the commercial licensing toolkit (com.jp.protection), which
 * no package registry serves. It never yields a valid licence in this build: the program holds no
 * decryption key, and without one nothing is decoded.
 */
package com.jp.protection.pub;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Properties;

import javax.crypto.Cipher;

/**
 * Reads licences that are encrypted with the vendor's key: the security algorithm names the
 * cipher, its provider and the key size ("RSA - SunJCE - 512"), and the decryption key is the
 * public half of the vendor's key pair.
 */
public class LicenseReader {
    private byte[] decryptKeyBytes = new byte[0];
    private String securityAlgorithm = "RSA - SunJCE - 512";
    private License license;

    public void setDecryptKeyBytes(byte[] decryptKeyBytes) {
        this.decryptKeyBytes = decryptKeyBytes;
    }

    public void setSecurityAlgorithm(String securityAlgorithm) {
        this.securityAlgorithm = securityAlgorithm;
    }

    /**
     * Decrypts the stream block by block into the licence's properties. When the key is not one
     * that the algorithm accepts, or the data does not decrypt with it, there is no licence.
     */
    public void readLicense(InputStream in, String password) throws IOException {
        license = null;
        byte[] data = in.readAllBytes();
        String[] algorithm = securityAlgorithm.split(" - ");
        try {
            RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance(algorithm[0]).generatePublic(new X509EncodedKeySpec(decryptKeyBytes));
            Cipher cipher = Cipher.getInstance(algorithm[0], algorithm[1]);
            cipher.init(Cipher.DECRYPT_MODE, key);
            int blockSize = (key.getModulus().bitLength() + 7) / 8;
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += blockSize) {
                plain.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
            }
            Properties properties = new Properties();
            properties.load(new ByteArrayInputStream(plain.toByteArray()));
            license = new License(properties);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // not a licence that this key decodes
        }
    }

    /**
     * The licence that the last read decoded, or null.
     */
    public License getLicense() {
        return license;
    }
}
