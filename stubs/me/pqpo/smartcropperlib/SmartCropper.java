// Stand-in for SmartCropper's edge detector (a model with native code): it only records each build.
package me.pqpo.smartcropperlib;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class SmartCropper {
    public static final List<Context> detectorsBuiltFor = new ArrayList<>();

    private SmartCropper() {
    }

    public static void buildImageDetector(Context context) {
        detectorsBuiltFor.add(context);
    }
}
