/*
 * Hosts the full-screen scene of one show. The broadcast id in the launch intent picks the
 * FlowChannel that is waiting to start, and that channel then runs its scene in this activity.
 * Each lifecycle step is broadcast under the same id so the scene's receiver can follow it. Back
 * presses and configuration changes go straight to the listener field.
 */
package com.vallania.sdk.flow.components;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.vallania.sdk.flow.FlowChannel;

/** Full-screen host of interstitial and rewarded ads; its scene component draws into it. */
public class AdActivity extends Activity {
    public AdActivityLifecycleReceiver.Listener listener;
    private FlowChannel channel;
    private long broadcastId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        broadcastId = getIntent().getLongExtra("broadcast_id", -1);
        channel = FlowChannel.takeStarting(broadcastId);
        // With no channel for the id there is nothing to show, so the activity closes itself at
        // once, and onDestroy then completes nothing.
        if (channel == null) {
            finish();
            return;
        }
        channel.runScene(this, broadcastId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AdActivityLifecycleReceiver.send(this, broadcastId, "start");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdActivityLifecycleReceiver.send(this, broadcastId, "resume");
    }

    @Override
    protected void onPause() {
        AdActivityLifecycleReceiver.send(this, broadcastId, "pause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        AdActivityLifecycleReceiver.send(this, broadcastId, "stop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        AdActivityLifecycleReceiver.send(this, broadcastId, "destroy");
        // This ends the show even when the system or a back press closes the activity. complete
        // ignores repeat calls, so a show already ended is not ended twice.
        if (channel != null && channel.executor != null) channel.executor.complete();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With no listener, back always closes; otherwise the listener decides.
        if (listener == null || listener.onBackPressed()) finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listener != null) listener.onConfigurationChanged(newConfig);
    }
}
