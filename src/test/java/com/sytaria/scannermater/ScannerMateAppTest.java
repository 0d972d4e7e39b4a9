/*
 * Checks what ScannerMateApp does at startup and after it: the Adjust setup and click id, the
 * event carrying the Firebase id, attribution and deep link handling, activity lifecycle
 * forwarding, the saved theme and the ads flag. The tests act by calling the listeners the app
 * registered on Adjust.config and by reading the static records that the Adjust, FirebaseAnalytics
 * and SmartCropper classes keep. Those records are not cleared between tests, so tests match
 * entries to this app or its click id, or compare counters before and after, instead of checking
 * absolute sizes. Several tests call app.onCreate() a second time to act out a relaunch.
 */
package com.sytaria.scannermater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sytaria.scannermater.main_utils.Constant;
import com.sytaria.scannermater.utils.ScannerMateAppUtils;

import java.util.Collections;

import me.pqpo.smartcropperlib.SmartCropper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Each test gets the app as the host starts it from the manifest; the stand-ins' records are static. */
@RunWith(RobolectricTestRunner.class)
public class ScannerMateAppTest {
    /**
     * Robolectric builds a fresh application for each test, so this field and the preferences
     * below belong to the current test only.
     */
    private final ScannerMateApp app = (ScannerMateApp) RuntimeEnvironment.getApplication();
    /**
     * Opens the same file name the utils use, so assertions read exactly what the app saved.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(Constant.prefsname, Context.MODE_PRIVATE);

    @Test
    public void hostStartsTheAppAndBuildsTheDetectorOnce() {
        assertSame(app, ScannerMateApp.getInstance());
        // The test counts this app's entries instead of the list size, because the static list
        // also holds apps from earlier tests.
        assertEquals(1, Collections.frequency(SmartCropper.detectorsBuiltFor, app));
    }

    @Test
    public void adjustIsSetUpWithTheClickIdThatStaysAcrossLaunches() {
        AdjustConfig config = Adjust.config;
        assertEquals("YOUR_ADJUST_APP_TOKEN", config.appToken);
        assertEquals(AdjustConfig.ENVIRONMENT_PRODUCTION, config.environment);
        assertEquals(1.5, config.delayStart, 0);
        // The app is expected to pass the stored click id as the session parameter user_uuid.
        String clickId = Adjust.sessionCallbackParameters.get("user_uuid");
        assertEquals(clickId, ScannerMateAppUtils.createScanner_ClickID(app));
        // The relaunch reads the id back from preferences instead of making a new one, so the
        // parameter keeps its value.
        app.onCreate();
        assertEquals(clickId, Adjust.sessionCallbackParameters.get("user_uuid"));
    }

    @Test
    public void firebaseIdIsTrackedOnceItArrives() {
        String clickId = ScannerMateAppUtils.createScanner_ClickID(app);
        // The field is cleared so that the check at the end proves this test's startup set it.
        Adjust.firstPackagesSent = false;
        // The id arrives later, on the main looper.
        assertTrue(Adjust.trackedEvents.stream().noneMatch(e -> clickId.equals(e.callbackParameters.get("user_uuid"))));
        // Running the looper delivers the posted completion, and only then does the app's listener
        // track the event.
        shadowOf(Looper.getMainLooper()).idle();
        AdjustEvent event = Adjust.trackedEvents.get(Adjust.trackedEvents.size() - 1);
        assertEquals("45zw19", event.eventToken);
        assertEquals(clickId, event.callbackParameters.get("user_uuid"));
        String firebaseId = event.callbackParameters.get("eventValue");
        assertEquals(36, firebaseId.length());
        assertEquals(firebaseId, Adjust.sessionCallbackParameters.get("firebase_instance_id"));
        assertTrue(Adjust.firstPackagesSent);

        // With a failure set, the relaunch's task completes unsuccessfully, and the unchanged last
        // event shows that nothing was tracked; finally clears the static so later tests fetch
        // normally.
        FirebaseAnalytics.failure = new Exception("no network");
        try {
            app.onCreate();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            FirebaseAnalytics.failure = null;
        }
        assertSame(event, Adjust.trackedEvents.get(Adjust.trackedEvents.size() - 1));
    }

    @Test
    public void attributionSavesItsCampaignAndText() {
        // A tracked install stores its own campaign and its whole toString text as the attribute.
        AdjustAttribution attributed = new AdjustAttribution();
        attributed.trackerToken = "abc123";
        attributed.campaign = "spring";
        Adjust.config.onAttributionChangedListener.onAttributionChanged(attributed);
        assertEquals("spring", prefs.getString("scanner_campaign", null));
        assertEquals(attributed.toString(), prefs.getString("scanner_adjust_attribute", null));

        // An install whose tracker is Unattributed falls back to the Facebook referrer:
        // campaign_group_name becomes the campaign, and the raw referrer text becomes the
        // attribute.
        AdjustAttribution unattributed = unattributed("{\"campaign_group_name\":\"fb group\"}");
        Adjust.config.onAttributionChangedListener.onAttributionChanged(unattributed);
        assertEquals("fb group", prefs.getString("scanner_campaign", null));
        assertEquals("{\"campaign_group_name\":\"fb group\"}", prefs.getString("scanner_adjust_attribute", null));
    }

    @Test
    public void unattributedReferrerWithoutCampaignGroupSavesAdjustsAttribution() {
        // A null referrer, text that is not JSON, and JSON without campaign_group_name all fall
        // back to saving the attribution's toString.
        for (String referrer : new String[] {null, "not json", "{\"campaign\":\"x\"}"}) {
            AdjustAttribution attribution = unattributed(referrer);
            Adjust.config.onAttributionChangedListener.onAttributionChanged(attribution);
            assertEquals(attribution.toString(), prefs.getString("scanner_adjust_attribute", null));
        }
        // Read once after the loop: none of the three cases is expected to leave a campaign
        // behind.
        assertNull(prefs.getString("scanner_campaign", null));
    }

    @Test
    public void deferredDeepLinkIsSavedAndNotOpened() {
        // Returning false keeps Adjust from opening the link; the app only stores the link's text.
        assertFalse(Adjust.config.onDeeplinkResponseListener.onDeeplinkResponse(Uri.parse("scanner://doc/7")));
        assertEquals("scanner://doc/7", prefs.getString("scanner_link", null));
    }

    @Test
    public void activityResumeAndPauseReachAdjust() {
        // The counters are static and may already be nonzero, so the test compares against the
        // values it read first.
        int resumes = Adjust.resumes;
        int pauses = Adjust.pauses;
        // setup() runs create, start and resume on a plain Activity, so the count rises only
        // through the app's own lifecycle handling.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(resumes + 1, Adjust.resumes);
        activity.pause();
        assertEquals(pauses + 1, Adjust.pauses);
    }

    @Test
    public void savedThemeIsAppliedAtTheNextStart() {
        // Follow-system is set first: with no theme saved in this test's fresh preferences,
        // onCreate must leave that mode unchanged.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        // The mode is read after the next onCreate, the start that applies the saved code:
        // themedark (2) gives MODE_NIGHT_YES and themelight (1) gives MODE_NIGHT_NO.
        app.saveTheme(Constant.themedark);
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        app.saveTheme(Constant.themelight);
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void adsAreShownAtStartUntilTurnedOff() {
        // A fresh app starts with ads on, and the setter turns them off.
        assertTrue(app.isShowAds());
        app.setShowAds(false);
        assertFalse(app.isShowAds());
    }

    /**
     * Builds an attribution whose tracker name and network read Unattributed, which the app's
     * listener treats as the cue to read the Facebook referrer; only the referrer changes from
     * case to case.
     */
    private static AdjustAttribution unattributed(String fbInstallReferrer) {
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.trackerToken = "unattr";
        attribution.trackerName = "Unattributed";
        attribution.network = "Unattributed";
        attribution.fbInstallReferrer = fbInstallReferrer;
        return attribution;
    }
}
