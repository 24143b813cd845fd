/*
 * Pairs an SDK error code with an optional internal detail. getMessage maps known codes to fixed
 * text, and toString joins code, text and detail for logs.
 */
package com.vallania.sdk.flow.model;

/** An SDK error code with its message and, where there is one, what went wrong inside. */
public class ComponentError {
    private final int errorCode;
    private final String internalMessage;

    private ComponentError(int errorCode, String internalMessage) {
        this.errorCode = errorCode;
        this.internalMessage = internalMessage;
    }

    public static ComponentError create(int code) {
        // An empty internal message makes toString leave off the detail, so create(20104) prints
        // "20104 ad request failed".
        return new ComponentError(code, "");
    }

    public static ComponentError createCustomInternalMsg(int code, String internalMessage) {
        return new ComponentError(code, internalMessage);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getInternalMessage() {
        return internalMessage;
    }

    /**
     * Known codes group by their leading digits: 101xx for init, 201xx for load and 301xx for
     * show. 20101 and 30108 share one text. Any other code falls back to "error " plus the number.
     */
    public String getMessage() {
        switch (errorCode) {
            case 10100: return "app key is empty";
            case 10101: return "SDK init failed";
            case 20100: return "ad unit is missing";
            case 20101: return "SDK is not initialized";
            case 20102: return "a load is already running";
            case 20103: return "unit id is empty";
            case 20104: return "ad request failed";
            case 20105: return "no ad to show";
            case 20109: return "load is restricted";
            case 20110: return "load is disabled";
            case 30100: return "an ad is already showing";
            case 30101: return "no ad is ready";
            case 30102: return "ad could not be displayed";
            case 30105: return "ad activity is gone";
            case 30106: return "ad response is missing";
            case 30108: return "SDK is not initialized";
            case 30111: return "no view to show the native ad in";
            default: return "error " + errorCode;
        }
    }

    @Override
    public String toString() {
        // createCustomInternalMsg(30102, "timeout") prints "30102 ad could not be displayed:
        // timeout".
        return errorCode + " " + getMessage() + (internalMessage.isEmpty() ? "" : ": " + internalMessage);
    }
}
