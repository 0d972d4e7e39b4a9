// Stand-in for Firebase Analytics: no server; the app instance id is a random id kept for the run.
package com.google.firebase.analytics;

import android.content.Context;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();
    private static final String appInstanceId = UUID.randomUUID().toString();
    /** When set, fetching the id fails with it, as with no network. */
    public static Exception failure;

    private FirebaseAnalytics() {
    }

    /**
     * Ignores the context, which Firebase uses to create its first instance.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public Task<String> getAppInstanceId() {
        return new Task<>(appInstanceId, failure);
    }
}
