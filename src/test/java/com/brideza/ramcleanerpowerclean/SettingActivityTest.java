/*
 * Opens SettingActivity the way the main screen does: it clicks the settings row, which finishes
 * RamBooster, and builds the screen from the intent that row started. click presses a view and
 * returns the next activity intent started since the last one was taken, or null if none was
 * started. The tests cover the about dialog, the two store links, the feedback mail with its
 * no-handler toast, and the two ways back.
 */
package com.brideza.ramcleanerpowerclean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen, opened from the main screen's settings row.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private SettingActivity settings;

    @Before
    public void openFromTheMainScreen() {
        // An empty list lets the main screen open without any scan data.
        LoadingActivity.processList.clear();
        RamBooster booster = Robolectric.buildActivity(RamBooster.class).setup().get();
        booster.findViewById(R.id.settingLay).performClick();
        assertTrue(booster.isFinishing());
        Intent intent = shadowOf(booster).getNextStartedActivity();
        settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /**
     * Each call takes the started intent off the queue, so a later call sees only newer starts.
     */
    private Intent click(int id) {
        settings.findViewById(id).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void aboutOpensADialogThatItsButtonCloses() {
        // About opens a dialog and starts no activity.
        click(R.id.aboutuslay);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        about.findViewById(R.id.dialogButton).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void rateAndMoreAppsOpenTheirStorePages() {
        // Both rows send ACTION_VIEW intents whose data is a store web page.
        Intent rate = click(R.id.RateUslay);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.brideza.rambooster&hl=en", rate.getDataString());
        Intent more = click(R.id.moreappsLay);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=SampleDeveloper&hl=en_GB", more.getDataString());
    }

    @Test
    public void feedbackSendsAnEmailWithTheDeviceOrATellsThatNoAppCan() {
        Intent mail = click(R.id.feedbackLay);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject ends with the device model and the OS release, joined by a hyphen and in
        // brackets.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("[" + Build.MODEL + "-" + Build.VERSION.RELEASE + "]"));

        // Started intents must now resolve to an installed activity, and none handles the send
        // intent here, so the click starts nothing and shows the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(click(R.id.feedbackLay));
        assertEquals("Please Install app for email", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backRowAndBackKeyReturnToTheMainScreen() {
        assertEquals(RamBooster.class.getName(), click(R.id.backlay).getComponent().getClassName());
        assertTrue(settings.isFinishing());

        // Built with no intent, only to check the back key.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The back key starts RamBooster and finishes settings, just as the back row does.
        settings.onBackPressed();
        assertEquals(RamBooster.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
