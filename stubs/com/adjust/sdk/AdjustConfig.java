// Stand-in for the Adjust SDK's config: it keeps the token, environment, start delay and listeners.
package com.adjust.sdk;

import android.content.Context;

/**
 * Ignores the context and validates nothing, unlike Adjust's config, which checks token and
 * environment.
 */
public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    public final String appToken;
    public final String environment;
    public double delayStart;
    public OnAttributionChangedListener onAttributionChangedListener;
    public OnDeeplinkResponseListener onDeeplinkResponseListener;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        onAttributionChangedListener = listener;
    }

    public void setOnDeeplinkResponseListener(OnDeeplinkResponseListener listener) {
        onDeeplinkResponseListener = listener;
    }

    public void setDelayStart(double seconds) {
        delayStart = seconds;
    }
}
