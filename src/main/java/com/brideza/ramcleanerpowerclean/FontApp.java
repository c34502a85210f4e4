/*
 * Loads three Roboto typefaces from the app's assets once, when the process starts, and keeps them
 * in static fields that screens pass to setTypeface.
 */
package com.brideza.ramcleanerpowerclean;

import android.app.Application;
import android.graphics.Typeface;

public class FontApp extends Application {
    public static Typeface boldFont, regularFont, lightFont;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity is created, so these fields are set before
        // screens read them.
        boldFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        regularFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        // Preloads the AsyncTask class on the main thread.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }
    }
}
