/*
 * Keeps install-tracking values in the private preferences file named by Constant.prefsname. Every
 * helper opens that file through prefs and writes through save. The click id is created on the
 * first call and stored, so later calls read it back. Attribution text, campaign and link are
 * plain string saves: each one overwrites the earlier value under its key. The referrer helper
 * turns an attribution's referrer text into a JSONObject and never throws.
 */
package com.sytaria.scannermater.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.adjust.sdk.AdjustAttribution;
import com.sytaria.scannermater.main_utils.Constant;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ScannerMateAppUtils {
    private static final String KEY_CLICK_ID = "scanner_click_id";
    private static final String KEY_ADJUST_ATTRIBUTE = "scanner_adjust_attribute";
    private static final String KEY_CAMPAIGN = "scanner_campaign";
    private static final String KEY_LINK = "scanner_link";

    /**
     * Each call opens the same file, so the test can check saved values by opening
     * Constant.prefsname itself.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Constant.prefsname, Context.MODE_PRIVATE);
    }

    private static void save(Context context, String key, String value) {
        // apply() writes to disk in the background but updates the in-memory map at once, so a
        // getString right after in the same process sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Made once per install and saved, so every later call returns the same id.
     */
    public static String createScanner_ClickID(Context context) {
        // The null default marks the first call: an id saved at an earlier launch comes back
        // unchanged and no new one is made.
        String clickId = prefs(context).getString(KEY_CLICK_ID, null);
        if (clickId == null) {
            // A random UUID string is 36 characters, five hex groups joined by hyphens; the test
            // checks the same length for the Firebase id.
            clickId = UUID.randomUUID().toString();
            save(context, KEY_CLICK_ID, clickId);
        }
        return clickId;
    }

    /**
     * An attribution with no referrer, or one that is not JSON, gives an empty object.
     */
    public static JSONObject extractFBInstallReferrerJSON(AdjustAttribution attribution) {
        // Null is handled before parsing, so only text that is present but malformed reaches the
        // catch below.
        if (attribution.fbInstallReferrer == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(attribution.fbInstallReferrer);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Passing null as the value removes the key, because SharedPreferences treats putString with
     * null as remove.
     */
    public static void saveScanner_AdjustAttribute(Context context, String value) {
        save(context, KEY_ADJUST_ATTRIBUTE, value);
    }

    public static void saveScanner_Campaign(Context context, String value) {
        save(context, KEY_CAMPAIGN, value);
    }

    public static void saveScanner_link(Context context, String value) {
        save(context, KEY_LINK, value);
    }
}
