/*
 * Shows an end card inside a WebView, in the ad activity taken from the component context. show()
 * reads the activity, broadcast id and ad response from the context, then builds an
 * EndCardWebView, a lifecycle receiver and an EndCardPresenter. It then sends a get_web_view
 * request to the executor, and the presenter presents only once the callback delivers a ready
 * WebViewHolder. Any other result, and any failure during setup, goes through handleError. The
 * lifecycle callbacks forward pause, resume, orientation changes and back presses to the
 * presenter, and onDestroy releases the presenter, the receiver and the view.
 */
package com.vallania.sdk.flow.components;

import android.content.res.Configuration;

import com.vallania.sdk.ads.banner.ThrowableFormatter;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.view.WebViewHolder;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.components.endcard.EndCardPresenter;
import com.vallania.sdk.flow.components.endcard.EndCardWebView;
import com.vallania.sdk.flow.context.ComponentContext;
import com.vallania.sdk.flow.executor.ComponentExecutor;
import com.vallania.sdk.flow.model.ComponentError;
import com.vallania.sdk.flow.model.ComponentRequest;

import org.json.JSONObject;

@SceneComponent("endcard1_webview")
public class EndCardWebViewComponent extends BaseViewComponent implements AdActivityLifecycleReceiver.Listener {
    public AdActivity activity;
    public AdActivityLifecycleReceiver lifecycleReceiver;
    public EndCardWebView endCardView;
    public EndCardPresenter presenter;
    /**
     * Kept so that handleError can reach the context's channel; it stays null when show() received
     * no context.
     */
    public ComponentContext context;

    @Override
    public final void show(ComponentContext componentContext, ComponentExecutor executor, JSONObject config) {
        try {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardWebViewComponent] start (Refactored with MVP)");
            
            if (componentContext == null) {
                throw new Exception("ComponentContext is null");
            }
            
            this.context = componentContext;
            this.config = config;
            // The cast throws ClassCastException if the stored object is not an AdActivity, and
            // like every throw in this block that ends in handleError.
            this.activity = (AdActivity) componentContext.get("activity");
            // Unboxing a missing broadcast_id throws NullPointerException, which the outer catch
            // also sends to handleError.
            long broadcastId = (Long) componentContext.get("broadcast_id");
            
            if (activity == null) {
                throw new Exception("AdActivity not found or already destroyed");
            }
            
            // Register activity listener
            activity.listener = this;
            
            AdResponse adResponse = (AdResponse) componentContext.get("show_ad");
            if (adResponse == null) {
                throw new RuntimeException("adResponse is null");
            }
            
            // Build view
            endCardView = new EndCardWebView(activity);
            endCardView.bindAdResponse(adResponse);

            // Register Lifecycle Receiver
            lifecycleReceiver = new AdActivityLifecycleReceiver(broadcastId, this);
            // The receiver is registered with the application context rather than the activity,
            // and onDestroy unregisters it.
            lifecycleReceiver.register(lifecycleReceiver, activity.getApplicationContext());

            // Initialize Presenter
            presenter = new EndCardPresenter(endCardView, componentContext, adResponse, executor, config);

            // Request webview holder
            ComponentRequest request = new ComponentRequest();
            // The executor answers through request.callback rather than a return value, so
            // presenting happens whenever that callback runs, not when execute returns.
            request.action = "get_web_view";
            request.params.put("config", config);
            
            request.callback = (componentRequest, obj) -> {
                try {
                    if(obj instanceof WebViewHolder) {
                        WebViewHolder webViewHolder = (WebViewHolder) obj;
                        if(webViewHolder.isReady()) {
                            try {
                                // Present via View Layer
                                presenter.present(webViewHolder);
                                
                                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardWebViewComponent] Initialized successfully with MVP architecture");
                            } catch (Exception e) {
                                handleError(e);
                            }
                            // Returning here keeps a successful present, or one whose failure
                            // handleError already reported, from falling through to the not-ready
                            // error below.
                            return;
                        }
                    }
                    
                    // WebView not ready
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardWebViewComponent] Routing to EndCardNativeComponent (Native View)");
                    // This is reached for a null result, for a result that is not a WebViewHolder,
                    // and for a holder that is not ready.
                    handleError(new RuntimeException("EndCardWebViewComponent: WebView not ready"));
                    
                } catch (Exception e) {
                    // Failures caught here are only logged, and no error is reported from this
                    // path.
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableFormatter.format("    >> [EndCardWebViewComponent] resultCallback Failed: ", e));
                }
            };
            executor.execute(request);

        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onResumeCallback() {
    }

    @Override
    public final void onResume() {
        // The null checks let this run before show() has built the presenter or after onDestroy
        // has cleared it.
        if (presenter != null && presenter.platform != null && presenter.platform.getController() != null) {
            presenter.platform.getController().refresh();
        }
    }

    @Override
    public final void onStop() {
        if (endCardView != null) {
            // Exceptions from dismiss are swallowed, so stopping never fails on a popup that is
            // already gone.
            try {
                if (endCardView.popupWindow != null) {
                    endCardView.popupWindow.dismiss();
                }
            } catch (Exception e) {
                // Ignore
            }
        }
    }

    @Override
    public final void onDestroy() {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardWebViewComponent] onDestroy");
        // The presenter is released first, then the receiver, then the view. One try covers all
        // three, so a throw in an earlier step skips the later ones and leaves their fields set.
        try {
            if (presenter != null) {
                presenter.destroy();
                // Nulling each field means a second onDestroy skips whatever was already released,
                // and onPause and onResume no longer reach a destroyed presenter.
                this.presenter = null;
            }
            if (lifecycleReceiver != null) {
                this.lifecycleReceiver.unregister(this.lifecycleReceiver);
                this.lifecycleReceiver = null;
            }
            if (this.endCardView != null) {
                this.endCardView.destroy();
                this.endCardView = null;
            }
            
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardWebViewComponent] Component destroyed");
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableFormatter.format("    >> [EndCardWebViewComponent] onDestroyed Failed: ", e));
        }
    }

    @Override
    public final void onPause() {
        if (presenter != null && presenter.platform != null && presenter.platform.getController() != null) {
            presenter.platform.getController().pause();
        }
    }

    @Override
    public final boolean onBackPressed() {
        if (presenter != null) {
            return presenter.handleBackPressed();
        }
        // With no presenter the back press is answered with true.
        return true;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        if (presenter != null) {
            try {
                // The controller refreshes only on a real orientation change. If portrait is
                // stored and the new config is landscape, it refreshes and stores landscape, so a
                // later change that keeps landscape does nothing.
                if (presenter.orientation != newConfig.orientation) {
                    if (presenter.platform != null && presenter.platform.getController() != null) {
                        presenter.platform.getController().refresh();
                    }
                    presenter.orientation = newConfig.orientation;
                }
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableFormatter.format("    >> [EndCardPresenter] onConfigurationChanged Failed: ", e));
            }
        }
    }

    /** Reports a display failure and releases the WebView */
    public final void handleError(Exception e) {
        try {
            // 销毁 WebView（如果已经创建）
            if (presenter != null && this.config != null && context != null && context.channel != null) {
                context.channel.dispatch("destroy_web_view", null);
            }

            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "Failed to display endcard", e);
            // Every failure is reported with code 30102, with the exception message appended.
            // Exceptions thrown inside handleError itself are swallowed.
            finishComponent(null, false, 
                ComponentError.createCustomInternalMsg(30102, "Failed to display endcard " + e.getMessage()), context);
        } catch (Exception ignored) {}
    }
}
