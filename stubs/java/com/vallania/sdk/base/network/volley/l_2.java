/*
 * Compile-only stand-in: VallaNiaAds.testRequest, which nothing calls, names this class of the
 * SDK's obfuscated network layer. It only lets the project build and does no work.
 */
package com.vallania.sdk.base.network.volley;

import com.vallania.sdk.okhttp3.z_2;

public class l_2 {
    public l_2(z_2 stack, Object pool) {
    }
}
