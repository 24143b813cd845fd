/*
 * Holds the SDK's fixed endpoint hosts, ad-format codes and privacy flag values, and builds
 * request URLs by appending fixed paths to one online host. The bidding-result URL is the only
 * case that is derived from input. It takes a publisher-specific host from the bid token, or falls
 * back to the given bidding base.
 */
package com.vallania.sdk.base.common;

import android.text.TextUtils;

import kotlin.collections.CollectionsKt;

import java.util.Collections;
import java.util.List;

public class CommonConstants {

    private static final String AD_PRE_HOST = "https://sdk-v3-pre.acmeads.example";
    private static final String AD_TEST_HOST = "http://test.acmeads.example:9093";
    private static final String AD_ONLINE_HOST = "https://sdk-api-v3.acmeads.example";

    private static final String AD_BIDDING_TEST_TEMPLATE = "http://%s";
    private static final String AD_BIDDING_DYNAMIC_HOST_TEMPLATE = "https://%s.acmeads.example";

    public static final List<String> DEFAULT_AD_BACKUP_HOSTS = Collections.emptyList();
    public static final String AD_BIDDING_DEFAULT_TOKEN_PREFIX = "acmeAdsbidding";

    public static final String AD_MAIN_HOST = "sdk-api-v3.acmeads.example";
    /**
     * Holds a bare host name without a scheme, unlike AD_ONLINE_HOST, so a caller that needs a
     * full URL must add the scheme itself.
     */
    public static final List<String> MAIN_AD_HOSTS = CollectionsKt.listOf(AD_MAIN_HOST);
    public static final String VALLANIA_URL = "https://www.acmeads.example/";


    public static final String DEFAULT_EVENT_URL = "https://tracker.acmeads.example";

    public static final int DNT_OFF_VALUE = 0;
    public static final int DNT_ON_VALUE = 1;
    public static final int COPPA_OFF_VALUE = 0;
    public static final int COPPA_ON_VALUE = 1;
    public static final int BLACK_DEVICE_STATE = 1;

    /**
     * Ad format codes. NativeAdController passes NATIVE (4) both to its superclass and to
     * AdType.fromValue.
     */
    public static final int BANNER = 1;
    public static final int INTERSTITIAL = 2;
    public static final int REWARDED = 3;
    public static final int NATIVE = 4;
    public static final int INTERACT = 5;
    public static final int SPLASH = 6;

    /**
     * Starts at -1 and is mutable; nothing in this class assigns it.
     */
    public static int GOOGLE_ATP_ID = -1;


    /**
     * Expects a host that already carries its scheme, since only "/ad" is appended: a host X gives
     * X/ad.
     */
    public static String getAdLoadUrl(String host) {
        return host + "/ad";
    }
    private static String defaultAdBiddingResultUrl(String bidding) {
        return bidding + "/getBiddingResult";
    }
    private static String getAdBiddingResultUrlImp(String bidding, String token) {
        if (TextUtils.isEmpty(token)) {
            return defaultAdBiddingResultUrl(bidding);
        }
        // split takes a regex, and '@' has no special meaning in one. Trailing empty parts are
        // dropped, so "abc@" yields one part and falls back.
        String[] split = token.split("@");
        if (split == null || split.length < 2) {
            return defaultAdBiddingResultUrl(bidding);
        }
        String publisherKey = split[0];
        if (TextUtils.isEmpty(publisherKey)) {
            return defaultAdBiddingResultUrl(bidding);
        }
        String publisherHost = String.format(AD_BIDDING_DYNAMIC_HOST_TEMPLATE, publisherKey.trim());
        return publisherHost.concat("/getBiddingResult");
    }

    /**
     * Every endpoint getter below builds on this, so changing the returned host moves all of them
     * together.
     */
    public static String getHost() {
        return System.getProperty("vallania.host", AD_ONLINE_HOST);
    }

    /** Tracker events go to the same host as the ad server when vallania.host points elsewhere. */
    public static String getEventUrl() {
        return System.getProperty("vallania.host", DEFAULT_EVENT_URL) + "/track";
    }
    public static String getAdBiddingUrl() {
        return getHost()+"/bidding";
    }
    public static String getAdTypeSetting(){ return getHost()+"/adtypeSetting"; }

    public static String getAdUnitSetting(){ return getHost()+"/unitSetting";}

    public static String getPrivacyProtectUrl() { return getHost()+"/privacyProtect";}

    public static String getInlineUrl(){return getHost()+"/googleInlineUrl";}
    public static String getAdBiddingResultUrl(String bidding, String token) {
        return getAdBiddingResultUrlImp(bidding, token);
    }

    public static String getAppSetting(){ return getHost()+"/appsetting";}

}
