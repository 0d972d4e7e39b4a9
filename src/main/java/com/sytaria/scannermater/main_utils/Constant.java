/*
 * Names the private preferences file and the theme key, plus the int codes stored under that key
 * for each theme.
 */
package com.sytaria.scannermater.main_utils;

public class Constant {
    public static final String prefsname = "scannermate_prefs";
    public static final String keytheme = "theme";

    public static final int themeundefined = 0;
    public static final int themelight = 1;
    public static final int themedark = 2;
}
