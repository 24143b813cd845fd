package com.vallania.sdk.base.common;

import static org.junit.Assert.assertEquals;

import com.vallania.sdk.flow.model.ComponentError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VallaNiaAdsTest {

    @Test
    public void emptyAppKeyReportsError10100() {
        final ComponentError[] seen = new ComponentError[1];
        VallaNiaAds.initializeSdk(RuntimeEnvironment.getApplication(), new SdkInitParams(""),
                new SDKInitCallback() {
                    @Override public void onSuccess() { }
                    @Override public void onError(ComponentError error) { seen[0] = error; }
                });
        assertEquals(10100, seen[0].getErrorCode());
    }
}
