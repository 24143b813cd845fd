package com.vallania.sdk.base.common;

import com.vallania.sdk.flow.AdFlowListener;
import com.vallania.sdk.flow.FlowChannel;

/** One load attempt: its id and the FlowChannel that loads and shows its ad. */
public class AdSession {
    public final String id;
    public final FlowChannel channel;

    public AdSession(String id, int format, AdFlowListener controller) {
        this.id = id;
        this.channel = new FlowChannel(this, format, controller);
    }
}
