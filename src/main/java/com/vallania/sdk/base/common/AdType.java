/*
 * Pairs each ad format with its CommonConstants code; fromValue walks values() in declaration
 * order and returns the first match.
 */
package com.vallania.sdk.base.common;

/** Ad formats with the codes of CommonConstants. */
public enum AdType {
    BANNER(CommonConstants.BANNER),
    INTERSTITIAL(CommonConstants.INTERSTITIAL),
    REWARDED(CommonConstants.REWARDED),
    NATIVE(CommonConstants.NATIVE),
    INTERACT(CommonConstants.INTERACT),
    SPLASH(CommonConstants.SPLASH);

    public final int value;

    AdType(int value) {
        this.value = value;
    }

    /** Unknown codes give INTERSTITIAL. */
    public static AdType fromValue(int value) {
        for (AdType type : values()) {
            if (type.value == value) return type;
        }
        // So a code such as -1 maps to INTERSTITIAL rather than null, and a caller cannot tell it
        // from a real interstitial code.
        return INTERSTITIAL;
    }
}
