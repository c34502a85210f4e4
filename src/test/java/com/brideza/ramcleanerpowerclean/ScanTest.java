/*
 * Checks the splash's scan on a device whose services include a repeat, a name differing only in
 * case, this app's own package, a package that is not installed, and a service with pid 0. The
 * splash runs in real time until it finishes at 100%, and then the static list and total it filled
 * are checked. A second test checks DisplayUtils' conversions at xxhdpi.
 */
package com.brideza.ramcleanerpowerclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The splash's scan rules, on a device whose services repeat, differ in case, belong to this app,
 * to no installed package, or have no process; and the unit conversions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.class)
public class ScanTest {
    @Test
    public void scanListsEachInstalledProcessOnceWithLabelIconIdAndMemory() throws Exception {
        // 2048 MB free.
        Device.reset(2048);
        Device.install("com.example.alpha", "Alpha", Color.RED);
        // A second package whose name differs from com.example.alpha only in case; the list is
        // expected to hold only alpha and beta.
        Device.install("com.example.ALPHA", "Alpha again", Color.BLACK);
        Device.install("com.example.beta", "Beta", Color.GREEN);
        Device.run("com.example.alpha", 201, 10201, 1000);
        // The same service is listed twice, and it must appear in the list only once.
        Device.run("com.example.alpha", 201, 10201, 1000);
        Device.run("com.example.ALPHA", 202, 10202, 500);
        // This app's own package must be left out.
        Device.run(RuntimeEnvironment.getApplication().getPackageName(), 203, 10203, 700);
        // No installed package has this name.
        Device.run("com.example.gone", 204, 10204, 900);
        // A service with pid 0 and 0 KB is still listed, with memory 0.
        Device.run("com.example.beta", 0, 10205, 0);

        Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        TextView percentText = (TextView) splash.findViewById(R.id.loadingPercentage);
        // Steps through up to 20 seconds of real time, until the splash finishes and shows 100%.
        for (int t = 0; t < 20000 && !(splash.isFinishing() && percentText.getText().toString().endsWith(" 100%")); t += 100) {
            Device.runFor(100);
        }

        assertEquals(2, LoadingActivity.processList.size());
        ProcessInfo alpha = LoadingActivity.processList.get(0), beta = LoadingActivity.processList.get(1);
        // Memory is a float, hence 1000.0 in the joined string.
        assertEquals("com.example.alpha Alpha 201 1000.0 true",
                alpha.getProcessName() + " " + alpha.getLabel() + " " + alpha.pid + " " + alpha.getMemoryUsage() + " " + alpha.isSelected());
        assertEquals("com.example.beta Beta 0 0.0 true",
                beta.getProcessName() + " " + beta.getLabel() + " " + beta.pid + " " + beta.getMemoryUsage() + " " + beta.isSelected());
        assertEquals(Color.RED, ((ColorDrawable) alpha.getIcon()).getColor());
        assertEquals(Color.GREEN, ((ColorDrawable) beta.getIcon()).getColor());
        // Only alpha's 1000 KB is counted: the 500 KB of the upper-case package, the 700 KB of the
        // own package and the 900 KB of the missing package are all excluded.
        assertEquals(1000f, LoadingActivity.totalPss, 0f);

        assertEquals("Loading.. 100%", percentText.getText().toString());
        assertEquals(RamBooster.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp-xxhdpi")
    public void unitsConvertWithTheDisplayDensity() {
        Context context = RuntimeEnvironment.getApplication();
        Resources resources = context.getResources();
        // xxhdpi means a density of 3, so 10 dp is 30 px and 10 sp is 30 px at the default font
        // scale; dpToPxWithResources is expected to give 30.5.
        assertEquals(30f, DisplayUtils.dpToPx(10, context), 0f);
        assertEquals(30.5f, DisplayUtils.dpToPxWithResources(resources, 10), 0f);
        assertEquals(30f, DisplayUtils.spToPx(resources, 10), 0f);
    }
}
