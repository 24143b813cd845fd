/*
 * Holds an app Context and, when register is called, gives the passed AdFlowManager the classes of
 * two scene components, the end card web view and the template banner.
 */
package com.vallania.sdk.flow.registry;

import android.content.Context;

import com.vallania.sdk.flow.AdFlowManager;
import com.vallania.sdk.flow.components.EndCardWebViewComponent;
import com.vallania.sdk.flow.components.TemplateBannerComponent;

/** Registers the SDK's scene components when the SDK starts. */
public class ContentProcessRegistrar {
    public final Context context;

    public ContentProcessRegistrar(Context context) {
        this.context = context;
    }

    public void register(AdFlowManager manager) {
        manager.register(EndCardWebViewComponent.class);
        manager.register(TemplateBannerComponent.class);
    }
}
