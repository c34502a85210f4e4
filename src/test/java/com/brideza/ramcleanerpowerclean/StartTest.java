/*
 * Launches the app through the package manager's launch intent, on a device with three apps, a
 * duplicate service and the app's own process. It steps the splash in 20 ms of real time,
 * recording each distinct loading text, percent and scanned title until the splash finishes at
 * 100%, and prints them. It then builds the main screen from the splash's next intent, lets it
 * settle, and reads the app count, the savings line and each row. Both screens' readings are
 * printed as well as checked.
 */
package com.brideza.ramcleanerpowerclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Starts the app as the launcher does, on a device with three sample apps, runs the splash in real
 * time until the main screen opens, and prints what each screen shows. README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.class)
public class StartTest {
    @Test
    public void launcherOpensTheSplashWhichScansAndOpensTheMainScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // 2048 MB free.
        Device.reset(2048);
        Device.install("com.example.mail", "Mail", Color.RED);
        Device.install("com.example.music", "Music", Color.GREEN);
        Device.install("com.example.maps", "Maps", Color.BLUE);
        Device.run("com.example.mail", 101, 10101, 20480);
        Device.run("com.example.music", 102, 10102, 51200);
        // Music is registered twice and must still appear once.
        Device.run("com.example.music", 102, 10102, 51200);
        Device.run("com.example.maps", 103, 10103, 10240);
        // The app's own process, 4096 KB, must not show up among the listed apps.
        Device.run(context.getPackageName(), 104, 10104, 4096);

        // The launch intent names the launcher activity from the manifest; the class is loaded by
        // that name.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The three static fonts must be set once the app has started.
        assertNotNull(FontApp.boldFont);
        assertNotNull(FontApp.lightFont);
        assertNotNull(FontApp.regularFont);

        TextView loadingText = splash.findViewById(R.id.loadingText);
        TextView percentText = splash.findViewById(R.id.loadingPercentage);
        TextView titleText = splash.findViewById(R.id.processTitle);
        // LinkedHashSet drops repeats and keeps first-seen order, so scanned lists the titles in
        // scan order.
        Set<String> loadingTexts = new LinkedHashSet<>(), percents = new LinkedHashSet<>(), scanned = new LinkedHashSet<>();
        // Steps in 20 ms of real time, for up to 20 seconds, until the splash finishes and shows
        // 100%.
        for (int t = 0; t < 20000 && !(splash.isFinishing() && percentText.getText().toString().endsWith(" 100%")); t += 20) {
            Device.runFor(20);
            loadingTexts.add(loadingText.getText().toString());
            percents.add(percentText.getText().toString());
            // An empty title is skipped, so scanned holds only real app names.
            if (titleText.length() > 0) {
                scanned.add(titleText.getText().toString());
            }
        }
        System.out.println("Splash: " + loadingTexts + "\n  " + percents.size() + " steps up to " + percentText.getText()
                + "\n  scanned: " + scanned);
        assertTrue(loadingTexts.contains(splash.getString(R.string.loading)));
        assertTrue(loadingTexts.contains(splash.getString(R.string.loading1)));
        // More than 10 distinct percent texts show that the percentage climbed in steps.
        assertTrue(percents.size() > 10);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.progress1).getVisibility());
        assertEquals("[Mail, Music, Maps]", scanned.toString());
        assertTrue(splash.isFinishing());
        assertEquals(View.GONE, splash.findViewById(R.id.loadingAd).getVisibility());

        Intent next = shadowOf(splash).getNextStartedActivity();
        RamBooster main = Robolectric.buildActivity(RamBooster.class, next).setup().get();
        // Two seconds of looper time lets the main screen lay out its list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView count = (TextView) main.findViewById(R.id.running_apps_count);
        TextView canSave = (TextView) main.findViewById(R.id.ram_used_by_apps);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.runningList);
        List<String> rows = new ArrayList<>();
        // Children are the rows that are laid out, and all three fit on the screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.app_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.app_size)).getText()
                    + (((CheckBox) row.findViewById(R.id.check_box)).isChecked() ? " [x]" : " [ ]"));
        }
        System.out.println("Main screen: running apps " + count.getText() + ", " + canSave.getText() + "\n  " + rows);
        assertEquals("3", count.getText().toString());
        // 20480 + 51200 + 10240 = 81920 KB, which is 80 MB.
        assertEquals("80 MB can be saved", canSave.getText().toString());
        // Each row reads title, size in MB and check mark, with every app selected.
        assertEquals("[Mail 20 MB [x], Music 50 MB [x], Maps 10 MB [x]]", rows.toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_boost_now).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.Ads).getVisibility());
    }
}
