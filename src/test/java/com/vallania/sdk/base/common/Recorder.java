/*
 * Test callback that implements the rewarded, interstitial and banner show callbacks, turns each
 * call into a short string in a list, and keeps the banner view, native ad or reward info it was
 * handed. Error callbacks append their code, so onAdError with code 20101 adds error 20101, which
 * tests match exactly with has or by index.
 */
package com.vallania.sdk.base.common;

import com.vallania.sdk.ads.rewardads.MaticooRewardInfo;
import com.vallania.sdk.callbacks.BannerShowCallback;
import com.vallania.sdk.callbacks.InterstitialShowCallback;
import com.vallania.sdk.callbacks.RewardedShowCallback;
import com.vallania.sdk.flow.components.banner.BannerAdView;
import com.vallania.sdk.flow.components.nativead.LoadedNativeAd;
import com.vallania.sdk.flow.model.ComponentError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Writes down every callback of an ad, in order, as the developer would see them. */
class Recorder implements RewardedShowCallback, InterstitialShowCallback, BannerShowCallback {
    /**
     * Written from callback threads and read by the test thread, hence a copy-on-write list and
     * volatile fields.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    volatile BannerAdView bannerView;
    volatile LoadedNativeAd nativeAd;
    volatile MaticooRewardInfo reward;

    boolean has(String event) {
        return events.contains(event);
    }

    /**
     * All three onAdComplete overloads add complete, so tests tell the formats apart by which
     * field was set.
     */
    @Override public void onAdComplete(MaticooIds ids) { events.add("complete"); }
    @Override public void onAdComplete(MaticooIds ids, BannerAdView view) { bannerView = view; events.add("complete"); }
    @Override public void onAdComplete(MaticooIds ids, LoadedNativeAd ad) { nativeAd = ad; events.add("complete"); }
    @Override public void onAdError(MaticooIds ids, ComponentError error) { events.add("error " + error.getErrorCode()); }
    @Override public void onShowError(MaticooIds ids, ComponentError error) { events.add("show_error " + error.getErrorCode()); }
    @Override public void onAdShow(MaticooIds ids) { events.add("show"); }
    @Override public void onAdClick(MaticooIds ids) { events.add("click"); }
    @Override public void onAdClose(MaticooIds ids) { events.add("close"); }
    @Override public void onAdReward(MaticooIds ids, MaticooRewardInfo info) { reward = info; events.add("reward"); }
    @Override public void onVideoComplete(MaticooIds ids) { events.add("video_complete"); }
    @Override public void onAdSkip(MaticooIds ids) { events.add("skip"); }
    @Override public void onEndCardShow(MaticooIds ids) { events.add("endcard_show"); }
}
