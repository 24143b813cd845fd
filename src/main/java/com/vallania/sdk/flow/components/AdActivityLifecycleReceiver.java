/*
 * Carries an AdActivity's lifecycle to its scene by an in-app broadcast. send tags each event with
 * the activity's broadcast id, and a receiver passes on only events carrying its own id, so two
 * shows do not mix. register and unregister act on the receiver passed in, which remembers the
 * context it was registered with until it is unregistered.
 */
package com.vallania.sdk.flow.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;

/** Hands the lifecycle of one AdActivity, told by broadcast under its id, to its scene component. */
public class AdActivityLifecycleReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.vallania.sdk.AD_ACTIVITY_LIFECYCLE";

    public interface Listener {
        void onStart();

        void onResumeCallback();

        void onResume();

        void onPause();

        void onStop();

        void onDestroy();

        /** True lets the activity close. */
        boolean onBackPressed();

        void onConfigurationChanged(Configuration newConfig);
    }

    private final long broadcastId;
    private final Listener listener;
    private Context context;

    public AdActivityLifecycleReceiver(long broadcastId, Listener listener) {
        this.broadcastId = broadcastId;
        this.listener = listener;
    }

    public void register(AdActivityLifecycleReceiver receiver, Context context) {
        receiver.context = context;
        IntentFilter filter = new IntentFilter(ACTION);
        // On API 33 and up the receiver is registered as not exported, so only this app's
        // broadcasts reach it; send also limits each broadcast to this package.
        if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else context.registerReceiver(receiver, filter);
    }

    public void unregister(AdActivityLifecycleReceiver receiver) {
        // This guards a second unregister, for which the platform would throw
        // IllegalArgumentException.
        if (receiver.context != null) {
            receiver.context.unregisterReceiver(receiver);
            receiver.context = null;
        }
    }

    public static void send(Context context, long broadcastId, String event) {
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra("broadcast_id", broadcastId).putExtra("event", event));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without an id reads as -1 and is dropped unless this receiver's own id is -1.
        if (intent.getLongExtra("broadcast_id", -1) != broadcastId) return;
        String event = intent.getStringExtra("event");
        if (event == null) return;
        switch (event) {
            case "start": listener.onStart(); break;
            // A resume event calls onResume first, then onResumeCallback.
            case "resume": listener.onResume(); listener.onResumeCallback(); break;
            case "pause": listener.onPause(); break;
            case "stop": listener.onStop(); break;
            case "destroy": listener.onDestroy(); break;
            default: break;
        }
    }
}
