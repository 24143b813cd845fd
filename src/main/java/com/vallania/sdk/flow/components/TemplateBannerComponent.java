/*
 * Shows a template banner in the ad activity taken from the component context and hands the
 * rendering to a BannerPresenter. show() checks the context, the activity and the ad response,
 * builds a BannerState, registers a lifecycle receiver on it if it has none, then creates and
 * starts the presenter. A setup failure is mapped from its exception message to an error code and
 * reported, and it ends the ad by finishing the activity or closing the ad. Pause, resume and
 * orientation changes go to the presenter's view, and a back press closes the banner only when the
 * presenter allows it.
 */
package com.vallania.sdk.flow.components;

import android.content.res.Configuration;

import com.vallania.sdk.ads.banner.ThrowableFormatter;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.util.ErrorCodeReporter;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.components.banner.BannerPresenter;
import com.vallania.sdk.flow.components.banner.BannerState;
import com.vallania.sdk.flow.components.helper.ComponentHelper;
import com.vallania.sdk.flow.context.ComponentContext;
import com.vallania.sdk.flow.executor.ComponentExecutor;
import com.vallania.sdk.track.TrackEvent;
import com.vallania.sdk.track.ErrorReporter;
import com.vallania.sdk.track.TrackManager;

import org.json.JSONObject;

@SceneComponent("template_banner")
public class TemplateBannerComponent extends BaseViewComponent implements AdActivityLifecycleReceiver.Listener {
    public AdActivity activity;
    public BannerPresenter presenter;

    @Override
    public final void show(ComponentContext componentContext, ComponentExecutor executor, JSONObject config) {
        try {
            // A null context is handled without throwing, because the catch below reports through
            // the context. The ad is closed and show() returns.
            if (componentContext == null) {
                ErrorReporter.reportMissingContext("TemplateBannerComponent");
                ComponentHelper.closeAd();
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [ShowAdComponent] component context is null, return!");
                return;
            }

            VallaniaLog.logDuration(57);
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [TemplateBannerComponent] start (Refactored with MVP)");
            this.config = config;

            this.activity = (AdActivity) componentContext.get("activity");
            // Unboxing throws NullPointerException if broadcast_id is missing, and that
            // exception's message then decides the path taken in the catch.
            long broadcastId = (Long) componentContext.get("broadcast_id");

            if (activity == null) {
                throw new Exception("AdActivity not found or already destroyed");
            }
            activity.listener = this;

            // Prerequisite check
            AdResponse adResponse = (AdResponse) componentContext.get("show_ad");
            // This message and the one thrown by the activity check are matched word for word in
            // the catch, so changing either text changes the reported code.
            if (adResponse == null) throw new Exception("adResponse is null");

            BannerState state = new BannerState(this.activity, broadcastId);
            
            // Initialize sub-components (Receiver)
            if (state.lifecycleReceiver == null && this.activity != null) {
                AdActivityLifecycleReceiver receiver = new AdActivityLifecycleReceiver(broadcastId, this);
                state.lifecycleReceiver = receiver;
                receiver.register(receiver, this.activity.getApplicationContext());
            }
            
            // Initialize Presenter
            presenter = new BannerPresenter(state, componentContext, adResponse, executor, config);
            
            // Start presenter
            VallaniaLog.logDuration(58);
            presenter.start();

            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [TemplateBannerComponent] Initialized successfully with MVP architecture");

        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "Failed to load template banner", e);
            try {
                String message = e.getMessage();
                // An exception with a null message is only logged: nothing is reported and the
                // activity is left open.
                if (message != null) {
                    int result = 30102;
                    // For example, "adResponse is null" reports 30106, a missing activity reports
                    // 30105, and any other message keeps 30102.
                    switch (message) {
                        case "adResponse is null":
                            result = 30106;
                            break;
                        case "AdActivity not found or already destroyed":
                            result = 30105;
                            break;
                        default:
                            break;
                    }
                    ErrorCodeReporter.report(componentContext, result, message);
                    // With no activity, or one that is already finishing, the ad is closed through
                    // ComponentHelper instead of finishing the activity.
                    if (activity == null || activity.isFinishing()) {
                        ComponentHelper.closeAd();
                    } else {
                        activity.finish();
                    }
                }
            } catch (Exception e2) {
                // If reporting or closing fails, the second exception is reported in place of the
                // first.
                ErrorReporter.report(componentContext, e2.getMessage());
            }
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onResumeCallback() {
    }

    @Override
    public final void onPause() {
        // These checks let pause and resume arrive before the presenter or its view exists, or
        // after onDestroy has cleared it.
        if (presenter != null && presenter.view != null) {
            presenter.view.pause();
        }
    }

    @Override
    public final void onResume() {
        if (presenter != null && presenter.view != null) {
            presenter.view.refresh();
        }
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onDestroy() {
        try {
            // Only the presenter is released here, and nulling it turns the later lifecycle calls
            // into no-ops.
            if (presenter != null) {
                presenter.destroy();
                presenter = null;
            }
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [TemplateBannerComponent] Component destroyed");
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableFormatter.format("    >> [TemplateBannerComponent] onDestroyed Failed: ", e));
        }
    }

    @Override
    public final boolean onBackPressed() {
        if (presenter != null) {
            try {
                // When canClose is false, or when tracking or completing throws, the press returns
                // false.
                if (presenter.canClose) {
                    // A close event tagged as a back press and as not rewarded is logged before
                    // the executor completes.
                    TrackManager.getInstance().track(new TrackEvent(presenter.adResponse, "close").put("close_type", "back_press").put("is_rewarded", Boolean.FALSE));
                    ComponentExecutor executor = presenter.executor;
                    if (executor != null) {
                        executor.complete();
                    }
                    return true;
                }
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableFormatter.format("    >> [BannerPresenter] handleBackPressed Failed: ", e));
            }
            return false;
        }
        // With no presenter the back press is answered with true.
        return true;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        if (presenter != null) {
            try {
                // The view refreshes only when the orientation differs from the stored one, and
                // the new value is then stored, so repeated changes with the same orientation do
                // nothing.
                if (presenter.orientation != newConfig.orientation) {
                    if (presenter.view != null) {
                        presenter.view.refresh();
                    }
                    presenter.orientation = newConfig.orientation;
                }
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableFormatter.format("    >> [BannerPresenter] onConfigurationChanged Failed: ", e));
            }
        }
    }
}
