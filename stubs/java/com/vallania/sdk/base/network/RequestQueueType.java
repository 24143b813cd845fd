/*
 * Compile-only stand-in: VallaNiaAds.testRequest, which nothing calls, names this class of the
 * SDK's obfuscated network layer. It only lets the project build and does no work.
 */
package com.vallania.sdk.base.network;

public enum RequestQueueType {
    CAMPAGIN
}
