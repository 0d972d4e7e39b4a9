// Stand-in for the Adjust SDK (install attribution for ads): it sends nothing anywhere and keeps
// what the app hands it, where the app's tests can read it.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Records each call in static fields and sends nothing; onCreate only stores the config, where
 * Adjust starts tracking.
 */
public final class Adjust {
    public static AdjustConfig config;
    public static final Map<String, String> sessionCallbackParameters = new LinkedHashMap<>();
    public static final List<AdjustEvent> trackedEvents = new ArrayList<>();
    public static boolean firstPackagesSent;
    public static int resumes;
    public static int pauses;

    private Adjust() {
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void addSessionCallbackParameter(String key, String value) {
        sessionCallbackParameters.put(key, value);
    }

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
    }

    public static void sendFirstPackages() {
        firstPackagesSent = true;
    }

    public static void onResume() {
        resumes++;
    }

    public static void onPause() {
        pauses++;
    }
}
