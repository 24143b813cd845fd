package com.vallania.sdk.base.common.bid;

import android.util.Base64;

import com.vallania.sdk.base.common.VallaNiaAds;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Builds the token a mediation partner sends to its bidder; the bidder passes it back with the
 * win, and loadByBid loads it from the bidding result URL. It carries no '@', so that URL keeps
 * the SDK's own host.
 */
public final class BiddingTokenGenerator {
    private BiddingTokenGenerator() {}

    public static String generate(String partner, long platform) {
        try {
            JSONObject token = new JSONObject()
                    .put("partner", partner)
                    .put("platform", platform)
                    .put("sdk_version", VallaNiaAds.getSDKVersion())
                    .put("nonce", UUID.randomUUID().toString())
                    .put("ts", System.currentTimeMillis());
            return Base64.encodeToString(token.toString().getBytes(StandardCharsets.UTF_8),
                    Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
        } catch (Exception e) {
            return "";
        }
    }
}
