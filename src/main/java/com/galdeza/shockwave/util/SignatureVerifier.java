/*
 * Checks whether the installed package's signing certificate matches a stored SHA-1 fingerprint.
 * isSignatureValid hashes the certificate bytes with sha1Hex, which hex-encodes the digest through
 * toHexString. It then compares the result ignoring case.
 */
package com.galdeza.shockwave.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureVerifier {

    private static String expectedSignatureHash = "378725FCCCB9254FC0C7A565FCED74BA992E087E";

    public static boolean isSignatureValid(Context context){
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;

            // only the first signature is compared
            for (int i = 0; i < signatures.length; i++){
                String currentHash = sha1Hex(signatures[i].toByteArray());
                return expectedSignatureHash.equalsIgnoreCase(currentHash);
            }
        } catch(Exception ex) {
            // Any failure in the package lookup or the digest counts as a mismatch.
            return false;
        }

        // Reached only when the package reports no signatures.
        return false;
    }

    private static String sha1Hex(byte[] bytes) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA1");
        md.update(bytes);
        return toHexString(md.digest());
    }

    public static String toHexString(byte[] bytes) {
        char[] hexArray = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

        char[] hexChars = new char[bytes.length * 2];
        int v;
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking makes negative bytes positive, so -1 becomes 255 and writes "FF". For 0x3A,
            // the high nibble writes '3' and the low nibble writes 'A'.
            v = bytes[j] & 0xFF;
            hexChars[j*2] = hexArray[v>>>4];
            hexChars[j*2 + 1] = hexArray[v&0x0F];
        }
        return new String(hexChars);
    }

}
