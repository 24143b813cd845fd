/*
 * Compile-only stand-in: VallaNiaAds.testRequest, which nothing calls, names this class of the
 * SDK's obfuscated network layer. It only lets the project build and does no work.
 */
package com.vallania.sdk.okhttp3;

public class z_2 {
    public z_2(y_2 client) {
    }
}
