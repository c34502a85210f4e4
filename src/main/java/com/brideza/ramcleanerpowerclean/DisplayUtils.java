/*
 * Converts dp and sp sizes to pixels using display metrics, and checks whether a process name is
 * already in a list. The search keeps its state in static fields that every call shares.
 */
package com.brideza.ramcleanerpowerclean;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.ArrayList;

public class DisplayUtils {
    public static boolean enabled = false;
    /**
     * Scales by densityDpi over the default 160 dpi, so 10 dp on a 480 dpi screen gives 30 px.
     */
    public static float dpToPx(float dp, Context context) {
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static float dpToPxWithResources(Resources resources, float dp) {
        // The added 0.5 rounds to nearest when the caller casts to int: at density 2.75, 10 dp
        // gives 27.5 + 0.5 = 28.0, which the cast keeps at 28 instead of truncating to 27.
        return (dp * resources.getDisplayMetrics().density) + 0.5f;
    }

    public static float spToPx(Resources resources, float sp) {
        // scaledDensity includes the user's font size setting.
        return sp * resources.getDisplayMetrics().scaledDensity;
    }

    private static int searchResult;

    private static int searchIndex;

    // Returns 2 if a process with the given name is already in the list, otherwise 1.
    public static int findProcessIndex(ArrayList<ProcessInfo> processList, String processName) {
        // Without this, an empty list would return whatever value the previous call left in the
        // static field. Matching ignores case and stops at the first hit.
        if (processList.size() == 0) {
            searchResult = 1;
        }
        for (int i = 0; i < processList.size(); i++) {
            if (processList.get(i).getProcessName().equalsIgnoreCase(processName)) {
                searchResult = 2;
                break;
            } else {
                searchResult = 1;
                searchIndex = i;
            }
        }
        return searchResult;
    }
}
