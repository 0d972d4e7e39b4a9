/*
 * Sets up process-wide services when the app starts: it builds the SmartCropper image detector,
 * configures Adjust attribution tracking, and applies a stored night-mode choice. The Adjust
 * attribution and deeplink listeners persist the campaign, the attribution text and the link
 * through ScannerMateAppUtils. A Firebase app-instance-id lookup, when it succeeds, sends an
 * Adjust event. Both listeners are attached to the config before Adjust.onCreate receives it, and
 * a lifecycle callback forwards activity resume and pause to Adjust. The static instance and the
 * ads flag are shared by the whole process.
 */
package com.sytaria.scannermater;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sytaria.scannermater.main_utils.Constant;
import com.sytaria.scannermater.utils.ScannerMateAppUtils;

import java.util.Objects;

import me.pqpo.smartcropperlib.SmartCropper;

import org.json.JSONException;
import org.json.JSONObject;

public class ScannerMateApp extends Application {
    /**
     * Null until onCreate runs, so getInstance returns null before that point.
     */
    private static ScannerMateApp instance;
    Context context_ScanMate ;
    /**
     * Starts true for every process and changes only through setShowAds; nothing here stores it.
     */
    private boolean showads = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that code run later in this method can already reach the instance
        // through getInstance.
        instance = this;
        SmartCropper.buildImageDetector(this);
        try {
            context_ScanMate=ScannerMateApp.this;
        }catch (Exception e){}

        final String yourAppToken = "YOUR_ADJUST_APP_TOKEN";

        final String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;


        AdjustConfig config =
                new AdjustConfig(this, yourAppToken, environment);

        // A session callback parameter is attached to the session packages Adjust sends after this
        // call.
        String user_uuid = ScannerMateAppUtils.createScanner_ClickID(getApplicationContext());
        Adjust.addSessionCallbackParameter("user_uuid", user_uuid);
        config.setOnAttributionChangedListener( attribution -> {
            String campaignValue ;
            String adjustattributevalue;
            // All three fields must match; if any one differs, Adjust's own campaign and
            // attribution text are saved.
            if(Objects.equals(attribution.trackerToken, "unattr") &&
                    Objects.equals(attribution.trackerName, "Unattributed") &&
                    Objects.equals(attribution.network, "Unattributed")){
                // unattributed install: read the campaign from the Facebook install referrer
                JSONObject fbJson = ScannerMateAppUtils.extractFBInstallReferrerJSON(attribution);
                try {
                    // get throws JSONException when the key is absent; Adjust's own attribution is
                    // saved instead.
                    campaignValue =  (String) fbJson.get("campaign_group_name");
                    adjustattributevalue =  fbJson.toString();
                } catch (JSONException e) {
                    campaignValue =   attribution.campaign;
                    adjustattributevalue = attribution.toString();
                }

            } else {
                campaignValue =   attribution.campaign;
                adjustattributevalue = attribution.toString();
            }

            // Both contexts here refer to this application, so the two values go through the same
            // app context.
            ScannerMateAppUtils.saveScanner_AdjustAttribute(getApplicationContext(),adjustattributevalue);
            ScannerMateAppUtils.saveScanner_Campaign(context_ScanMate,campaignValue);
        });

        // Returning false tells Adjust not to open the deferred deeplink itself; the link is only
        // stored.
        config.setOnDeeplinkResponseListener( deeplink ->{
            ScannerMateAppUtils.saveScanner_link(getApplicationContext(),deeplink.toString());

            return false; }
        );

        // Adjust Event Tracking


        try {
            FirebaseAnalytics.getInstance(context_ScanMate).
                    getAppInstanceId().addOnCompleteListener(task -> {
                        // If the lookup fails, no event is sent and no Firebase id is added.
                        if (!task.isSuccessful()) return;
                        AdjustEvent event = new AdjustEvent("45zw19");
                        event.addCallbackParameter("eventValue", task.getResult());
                        event.addCallbackParameter("user_uuid", ScannerMateAppUtils.createScanner_ClickID(getApplicationContext()));
                        // Adds the Firebase id to the session packages sent after this point.
                        Adjust.addSessionCallbackParameter("firebase_instance_id", task.getResult());
                        Adjust.trackEvent(event);
                        // Releases the packages held back by the delayed start set below.
                        Adjust.sendFirstPackages();

                    });
        }catch (Exception e){}

        // Holds the first session back for 1.5 seconds.
        config.setDelayStart(1.5);
        Adjust.onCreate(config);

        // Adjust tracks sessions only through onResume and onPause calls, which this callback
        // makes for every activity.
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());



        initTheme();
    }

    private void initTheme() {
        // With the undefined default, neither branch runs and the night mode stays at the
        // AppCompat default.
        int theme = getSavedTheme();
        if (theme == Constant.themelight) {
            setTheme(AppCompatDelegate.MODE_NIGHT_NO, Constant.themelight);
        } else if (theme == Constant.themedark) {
            setTheme(AppCompatDelegate.MODE_NIGHT_YES, Constant.themedark);
        }
    }

    private int getSavedTheme() {
        return getApplicationContext().getSharedPreferences(Constant.prefsname, Context.MODE_PRIVATE)
                .getInt(Constant.keytheme, Constant.themeundefined);
    }

    /**
     * apply writes the preference asynchronously, so the method returns before the write reaches
     * disk.
     */
    public void saveTheme(int theme) {
        getApplicationContext().getSharedPreferences(Constant.prefsname, Context.MODE_PRIVATE)
                .edit()
                .putInt(Constant.keytheme, theme)
                .apply();
    }

    /**
     * Sets the night mode for the whole process, then stores the matching constant so the next
     * start restores it.
     */
    private void setTheme(int mode, int constId) {
        AppCompatDelegate.setDefaultNightMode(mode);
        saveTheme(constId);
    }

    public static ScannerMateApp getInstance() {
        return instance;
    }

    /**
     * Only the resumed and paused events act; the other overrides are empty.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
        @Override public void onActivityStarted(Activity activity) {}
        @Override public void onActivityStopped(Activity activity) {}
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
        @Override public void onActivityDestroyed(Activity activity) {}

    }

    public boolean isShowAds() {
        return showads;
    }

    public void setShowAds(boolean showAds) {
        this.showads = showAds;
    }
}
