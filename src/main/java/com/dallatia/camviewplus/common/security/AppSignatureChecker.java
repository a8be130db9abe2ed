/*
 * Checks the running app's signing certificates against a fixed SHA-256 fingerprint. It asks the
 * PackageManager for its own package's signatures, hashes each certificate's bytes and compares
 * the lowercase hex text. Any match returns true. No signatures, no match, or a lookup or digest
 * error all return false.
 */
package com.dallatia.camviewplus.common.security;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.blankj.utilcode.util.Utils;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

/** Tells whether the installed package is signed with the official certificate. */
public final class AppSignatureChecker {
    /** SHA-256 (hex) of the official signing certificate; placeholder: the release key's value goes here. */
    private static final String OFFICIAL_SHA256 = "0000000000000000000000000000000000000000000000000000000000000001";

    private AppSignatureChecker() {
    }

    public static boolean isValid() {
        Application app = Utils.getApp();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null) {
                for (Signature signature : info.signatures) {
                    byte[] hash = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
                    // %064x pads with leading zeros to 64 hex digits, so a hash whose first bytes
                    // are zero still lines up with the 64-character constant.
                    if (OFFICIAL_SHA256.equals(String.format("%064x", new BigInteger(1, hash)))) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | GeneralSecurityException e) {
            return false;
        }
        return false;
    }
}
