/*
 * Tests the main screen against a device whose free memory is nine tenths of the running machine's
 * total. Before each test, LoadingActivity's static list is filled with three selected apps, as a
 * scan would leave it, and then RamBooster is built. The tests move the main looper either in
 * looper time with idle, or in step with the real clock with Device.runFor when background threads
 * must keep up. Rows are tapped with synthetic touch events at their centres. The activity is
 * destroyed after each test.
 */
package com.brideza.ramcleanerpowerclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.time.Duration;
import java.util.Arrays;

/**
 * The main screen, the selection and the boost, with the list filled as the splash's scan fills it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.class)
public class RamBoosterTest {
    /**
     * These three arrays are read by the same index: app i has this label, this memory in KB (20,
     * 50 and 10 MB) and an icon of this colour.
     */
    private static final String[] LABELS = {"Mail", "Music", "Maps"};
    private static final int[] PSS_KB = {20480, 51200, 10240};
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
    private long totalMb;
    private ActivityController<RamBooster> controller;
    private RamBooster booster;

    @Before
    public void scanThreeApps() throws Exception {
        // The first line of /proc/meminfo is the MemTotal line; splitting on whitespace puts the
        // kB figure at index 1, and dividing by 1024 gives MB. The file is read on the machine
        // running the test, so every figure derived from it changes from machine to machine.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            totalMb = Long.parseLong(reader.readLine().split("\\s+")[1]) / 1024;
        }
        // With a total of 8000 MB this makes 7200 MB free and 800 MB used.
        Device.reset(totalMb * 9 / 10);
        // The list and the total are static and outlive each test, so they are emptied before
        // being refilled.
        LoadingActivity.processList.clear();
        LoadingActivity.totalPss = 0;
        for (int i = 0; i < LABELS.length; i++) {
            ProcessInfo process = new ProcessInfo();
            process.setProcessName("com.example." + LABELS[i].toLowerCase());
            process.setLabel(LABELS[i]);
            process.setIcon(new ColorDrawable(COLORS[i]));
            process.pid = 101 + i;
            // Every app starts out selected, so untapping one leaves the other indexes in the
            // selection.
            process.setSelected(true);
            process.setMemoryUsage(PSS_KB[i]);
            LoadingActivity.processList.add(process);
            LoadingActivity.totalPss += PSS_KB[i];
        }
        // setup takes the activity through create, start and resume, so its views exist when the
        // tests read them.
        controller = Robolectric.buildActivity(RamBooster.class).setup();
        booster = controller.get();
    }

    @After
    public void stopCounters() {
        controller.destroy();
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private View view(int id) {
        return booster.findViewById(id);
    }

    private String text(int id) {
        return text(booster.getWindow().getDecorView(), id);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The touch goes down and comes up 50 ms later at the centre of the row. idle(0) then runs the
     * work the touch posted. The position is a child index, so the row must already be laid out.
     */
    private void tapRow(int position) {
        RecyclerView list = (RecyclerView) view(R.id.runningList);
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    private boolean rowChecked(int position) {
        View row = ((RecyclerView) view(R.id.runningList)).getChildAt(position);
        return ((CheckBox) row.findViewById(R.id.check_box)).isChecked();
    }

    @Test
    public void mainScreenCountsToTheDevicesMemoryAndShowsTheAppsIcons() throws Exception {
        // One task at a time: the counters show the device's values before their timers tick.
        while (text(R.id.ram_used).isEmpty()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // With a total of 8000 MB: availMb is 7200, usedMb is 800, and the target is 800 * 100 /
        // 8000 = 10. The division is on longs and drops any fraction before the round.
        long availMb = totalMb * 9 / 10, usedMb = totalMb - availMb;
        assertEquals(String.valueOf(usedMb), text(R.id.ram_used));
        assertEquals(String.valueOf(availMb), text(R.id.ram_free));
        assertEquals(Math.round(usedMb * 100 / totalMb), booster.targetProgress);

        ArcProgress arc = (ArcProgress) view(R.id.ram_progress);
        // Steps through up to 10 seconds of real time, stopping as soon as the arc reaches its
        // target.
        for (int t = 0; t < 10000 && arc.getProgress() < booster.targetProgress; t += 100) {
            Device.runFor(100);
        }
        assertEquals(booster.targetProgress, arc.getProgress());
        int usedShown = Integer.parseInt(text(R.id.ram_used));
        // Once the arc has finished, the used counter must show a number above zero that is no
        // larger than the device's used memory.
        assertTrue(usedShown > 0 && usedShown <= usedMb);

        assertEquals(View.VISIBLE, view(R.id.appLay).getVisibility());
        // The third icon view must hold the very drawable object set on the third process.
        assertSame(LoadingActivity.processList.get(2).getIcon(), ((ImageView) view(R.id.appImg3)).getDrawable());
        assertTrue(((ImageView) view(R.id.appImg4)).getDrawable() instanceof ColorDrawable);
    }

    @Test
    public void tapOnARowTogglesItsCheckBoxAndSelection() {
        // Two seconds of looper time lets the posted work run before rows are tapped.
        idle(2000);
        tapRow(1);
        assertFalse(rowChecked(1));
        // Untapping row 1 removes index 1. Tapping it again appends the index at the end, which
        // gives [0, 2, 1] and not a sorted list.
        assertEquals(Arrays.asList(0, 2), booster.selectedIndexes);
        tapRow(1);
        assertTrue(rowChecked(1));
        assertEquals(Arrays.asList(0, 2, 1), booster.selectedIndexes);
    }

    @Test
    public void boostNeedsASelection() {
        idle(2000);
        // All three rows are untapped, so nothing is selected.
        tapRow(0);
        tapRow(1);
        tapRow(2);
        view(R.id.btn_boost_now).performClick();
        assertEquals("Must Select atleast one app!", ShadowToast.getTextOfLatestToast());

        // With an empty list, a freshly built screen answers the boost button with a different
        // toast.
        LoadingActivity.processList.clear();
        booster = Robolectric.buildActivity(RamBooster.class).setup().get();
        view(R.id.btn_boost_now).performClick();
        assertEquals("All apps are boosted!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boostKillsTheSelectedAppsAndShowsTheResult() throws Exception {
        idle(2000);
        tapRow(1);
        view(R.id.btn_boost_now).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getRootView climbs from a known dialog view to the dialog's content, so the text helper
        // can search it.
        View content = dialog.findViewById(R.id.processText).getRootView();
        // Mail and Maps stay selected: 20480 + 10240 = 30720 KB, which is 30 MB.
        assertEquals("Processes killed: 2", text(content, R.id.processText));
        assertEquals("Memory cleaned: 30 MB", text(content, R.id.memoryText));
        dialog.findViewById(R.id.cancelBtn).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling the dialog must kill nothing.
        assertTrue(Device.killed.isEmpty());

        view(R.id.btn_boost_now).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
        // Looper time first, then one real second, so the killing thread can finish; kills arrive
        // in list order, and Music is skipped.
        idle(3000);
        Device.runFor(1000);
        assertEquals(Arrays.asList("com.example.mail", "com.example.maps"), Device.killed);
        assertEquals(View.GONE, view(R.id.processingAppLay).getVisibility());
        // After 20 more seconds of looper time, the main layout is hidden and the result layout
        // shows.
        idle(20000);
        assertEquals(View.INVISIBLE, view(R.id.mainLay).getVisibility());
        assertEquals("Processes killed: 2", text(R.id.killingMsg));
        assertEquals("Memory cleaned: 30 MB", text(R.id.memoryCleanedMsg));
        assertEquals(View.VISIBLE, view(R.id.BottomLay).getVisibility());

        // Done finishes the main screen and starts IntroActivity; the tips screen is then built
        // from that intent.
        view(R.id.doneButton).performClick();
        assertTrue(booster.isFinishing());
        Intent tips = shadowOf(booster).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), tips.getComponent().getClassName());
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, tips).setup().get();
        assertEquals(intro.getString(R.string.tips_title), text(intro.getWindow().getDecorView(), R.id.introTitle));
    }

    @Test
    public void exitFinishes() {
        view(R.id.exitButton).performClick();
        assertTrue(booster.isFinishing());
    }

    @Test
    public void backLeavesOnlyWhenPressedTwice() {
        // The first back press only shows the press-again toast; the second finishes the activity.
        booster.onBackPressed();
        assertEquals(booster.getString(R.string.pressagain), ShadowToast.getTextOfLatestToast());
        assertFalse(booster.isFinishing());
        booster.onBackPressed();
        assertTrue(booster.isFinishing());
    }
}
