/*
 * Settings screen whose five rows all go through one onClick, chosen by view id: back, an about
 * dialog, the rating page, the developer page and a feedback email. Both the back row and the
 * system Back key go through returnToMain, which shows the interstitial if it has loaded, opens
 * RamBooster and finishes. onCreate wires the rows and loads two banners that are set visible once
 * an ad arrives. It also starts loading the interstitial so that it may be ready when the user
 * leaves.
 */
package com.brideza.ramcleanerpowerclean;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Not read anywhere.
     */
    public static int selectedIndex = 1;
    private AdView bannerAd, newAd;
    private RelativeLayout rateLayout, aboutLayout, moreAppsLayout, feedbackLayout, backLayout;
    /**
     * Created and loaded in onCreate; returnToMain checks it for null and isLoaded before showing
     * it.
     */
    private InterstitialAd interstitialAd;
    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Shows the interstitial only when isLoaded() reports it ready, then returns to RamBooster with a
     * slide-right transition and finishes.
     */
    public void returnToMain() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        Intent mainIntent = new Intent(context, RamBooster.class);
        startActivity(mainIntent);
        // overridePendingTransition applies to the launch just started; finish then removes
        // Settings so that Back from RamBooster does not return here.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    public void showAboutDialog() {
        final Dialog dialog = new Dialog(context);
        // The title bar is removed and the window made transparent so that only the inflated
        // layout's own background shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater = LayoutInflater.from(context);
        // No parent is passed because the view gets one only when setContentView attaches it to
        // the dialog; the lint warning about that is suppressed.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.alert_aboutus, null);
        TextView tx = (TextView) view.findViewById(R.id.textView4);
        TextView tx1 = (TextView) view.findViewById(R.id.textView2);
        tx1.setTypeface(FontApp.regularFont);
        tx.setTypeface(FontApp.regularFont);

        // The dialog button only cancels; the dialog keeps no other state.
        view.findViewById(R.id.dialogButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and returnToMain still opens RamBooster, so
        // Back behaves like the back row.
        super.onBackPressed();
        returnToMain();
    }

    /**
     * Filled on each feedback click and used only in the mail subject.
     */
    String deviceModel, deviceRelease;

    @Override
    public void onClick(View v) {
        // The ids match the five rows that onCreate registers this listener on; a view with any
        // other id falls through and nothing happens.
        switch (v.getId()) {
            case R.id.backlay:
                returnToMain();
                break;

            case R.id.aboutuslay:
                showAboutDialog();
                break;

            case R.id.RateUslay:
                // ACTION_VIEW on a web address opens it in whichever installed app handles the
                // link.
                Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.brideza.rambooster&hl=en"));
                startActivity(rateAppIntent);
                break;

            case R.id.moreappsLay:
                Intent moreAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=SampleDeveloper&hl=en_GB"));
                startActivity(moreAppIntent);
                break;

            case R.id.feedbackLay:
                try {
                    deviceRelease = Build.VERSION.RELEASE;
                    deviceModel = Build.MODEL;
                    Intent feedbackIntent = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type limits the chooser to email apps.
                    feedbackIntent.setType("message/rfc822");
                    feedbackIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                    // The subject ends with the model and Android release: model X on release 9
                    // gives "[X-9]".
                    feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback - 32gb Ram Optimizer 1.0 [" + deviceModel + "-" + deviceRelease + "]");
                    feedbackIntent.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(feedbackIntent);
                } catch (Exception e) {
                    Toast.makeText(context, "Please Install app for email", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        context = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefsEditor = prefs.edit();

        backLayout = (RelativeLayout) findViewById(R.id.backlay);
        rateLayout = (RelativeLayout) findViewById(R.id.RateUslay);
        aboutLayout = (RelativeLayout) findViewById(R.id.aboutuslay);
        moreAppsLayout = (RelativeLayout) findViewById(R.id.moreappsLay);
        feedbackLayout = (RelativeLayout) findViewById(R.id.feedbackLay);

        // Registering this activity on every row is what lets onClick dispatch by id.
        backLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        moreAppsLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);

        // Each banner's onAdLoaded sets it visible once an ad has arrived.
        bannerAd = (AdView) findViewById(R.id.banner_ad);
        bannerAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        bannerAd.loadAd(new AdRequest.Builder().addTestDevice("02020F1B14ECF4B9EE51C08A84C554C2").build());

        newAd = (AdView) findViewById(R.id.newad);
        newAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                newAd.setVisibility(View.VISIBLE);
            }
        });
        newAd.loadAd(new AdRequest.Builder().addTestDevice("02020F1B14ECF4B9EE51C08A84C554C2").build());

        // Loading starts now so the ad may already be loaded when returnToMain checks isLoaded.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interserial_id));
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("02020F1B14ECF4B9EE51C08A84C554C2").build());

        interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });

        TextView title = (TextView) findViewById(R.id.textView8);
        TextView txt1 = (TextView) findViewById(R.id.textView10);
        TextView txt2 = (TextView) findViewById(R.id.textView11);
        TextView txt3 = (TextView) findViewById(R.id.moreappTxt);
        TextView txt4 = (TextView) findViewById(R.id.feedbackTxt);

        // FontApp set these typefaces when the application started, before this activity existed.
        title.setTypeface(FontApp.regularFont);
        txt1.setTypeface(FontApp.regularFont);
        txt2.setTypeface(FontApp.regularFont);
        txt3.setTypeface(FontApp.regularFont);
        txt4.setTypeface(FontApp.regularFont);
    }
}
