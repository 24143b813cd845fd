/*
 * Compile-only stand-in: VallaNiaAds.testRequest, which nothing calls, names this class of the
 * SDK's obfuscated network layer. It only lets the project build and does no work.
 */
package com.vallania.sdk.base.network.volley.toolbox;

public class h_2 {
    public h_2(Object listener, Object errorListener) {
    }
}
