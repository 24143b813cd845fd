/*
 * Compile-only stand-in: VallaNiaAds.testRequest, which nothing calls, names this class of the
 * SDK's obfuscated network layer. It only lets the project build and does no work.
 */
package com.vallania.sdk.base.network.volley.toolbox;

import android.content.Context;

import com.vallania.sdk.base.network.RequestQueueType;

public class l_2 {
    public static l_2 a(Context context, com.vallania.sdk.base.network.volley.l_2 network, RequestQueueType type) {
        throw new UnsupportedOperationException("compile-only stand-in");
    }

    public void add(h_2 request) {
        throw new UnsupportedOperationException("compile-only stand-in");
    }
}
