/*
 * Shows a timed splash screen that scans running apps in an AsyncTask, fills the static
 * processList and totalPss, and briefly shows each app it finds. It then opens RamBooster and
 * finishes. onCreate schedules each step on one main-thread Handler: text at 500 ms, ring thread
 * at 800, scan at 2000, text alternation at 2500, percent thread at 3000 and scan row at 3500 ms.
 * Two counting threads pace the ring and the percent label and push their updates back through
 * runOnUiThread. The scan's onPostExecute, not the progress animation, is what leaves the screen.
 */
package com.brideza.ramcleanerpowerclean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import java.util.ArrayList;
import java.util.List;

public class LoadingActivity extends AppCompatActivity {
    /**
     * Static so the scan result outlives this activity; it is filled on the AsyncTask thread and
     * cleared in onPreExecute before each scan.
     */
    public static ArrayList<ProcessInfo> processList = new ArrayList<>();
    /**
     * Sum of total PSS over processList, in kilobytes, rebuilt by each updateMemoryUsage call.
     */
    public static float totalPss = 0.0f;
    Context context;
    Animation pulseAnimation;
    PackageManager packageManager;
    ActivityManager activityManager;
    RelativeLayout scanLayout;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private Handler handler;
    private ImageView rippleView;
    private ActivityManager systemActivityManager;
    private ImageView appIconView;
    private AdView loadingAd, newAd;
    /**
     * Set only on the pre-Lollipop path. It is the start of the padding loop at the end of
     * loadProcesses, so it stays 0 after a Lollipop scan.
     */
    private int runningAppCount;
    private TextView titleText, percentText, loadingText;
    private ActivityManager.RunningServiceInfo currentService;

    /**
     * Requests memory for all listed pids in one getProcessMemoryInfo call; the results come back
     * in pid order, so entry i belongs to processList item i. Any Throwable is swallowed, leaving
     * totalPss with only the sums added before it, and the return value is always 0.
     */
    public int updateMemoryUsage() {
        // Reset first so a repeated call does not add onto the previous total.
        totalPss = 0;
        try {
            systemActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            int pids[] = new int[processList.size()];
            for (int i = 0; i < processList.size(); i++) {
                pids[i] = processList.get(i).pid;
            }
            Debug.MemoryInfo[] memoryInfoArray = systemActivityManager.getProcessMemoryInfo(pids);
            for (int i = 0; i < memoryInfoArray.length; i++) {
                totalPss = totalPss + memoryInfoArray[i].getTotalPss();
                processList.get(i).setMemoryUsage(memoryInfoArray[i].getTotalPss());
            }
        } catch (Throwable th) {
        }
        return 0;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_loading);
        try {
            // The handler is bound to the main thread here, so every postDelayed below and in
            // showProcess runs its Runnable on the UI thread.
            handler = new Handler();
            context = this;
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            prefsEditor = prefs.edit();
            scanLayout = (RelativeLayout) findViewById(R.id.scanAppLay);
            appIconView = (ImageView) findViewById(R.id.appIcon);
            titleText = (TextView) findViewById(R.id.processTitle);
            titleText.setTypeface(FontApp.regularFont);
            pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.pulse);
            rippleView = (ImageView) findViewById(R.id.rippleEffect);
            progressRing = (ColorfulRingProgressView) findViewById(R.id.progress1);
            percentText = (TextView) findViewById(R.id.loadingPercentage);
            percentText.setTypeface(FontApp.regularFont);
            loadingText = (TextView) findViewById(R.id.loadingText);
            loadingText.setTypeface(FontApp.regularFont);

            handler.postDelayed(new Runnable() {
                public void run() {
                    Animation pushUpAnimation = AnimationUtils.loadAnimation(context, R.anim.postoup);
                    loadingText.setVisibility(View.VISIBLE);
                    loadingText.startAnimation(pushUpAnimation);
                }
            }, 500);

            // Starts the 300 ms ping-pong between loadingTextRunnable and loadingText1Runnable,
            // which onDestroy removes.
            handler.postDelayed(new Runnable() {
                public void run() {
                    handler.post(loadingTextRunnable);
                }
            }, 2500);

            handler.postDelayed(new Runnable() {
                public void run() {
                    scanLayout.setVisibility(View.VISIBLE);
                }
            }, 3500);

            loadingAd = (AdView) findViewById(R.id.loadingAd);
            loadingAd.setAdListener(new AdListener() {
                // Ads stay hidden until the listener callback onAdLoaded() makes them visible.
                public void onAdLoaded() {
                    loadingAd.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }
            });
            loadingAd.loadAd(new AdRequest.Builder().addTestDevice("02020F1B14ECF4B9EE51C08A84C554C2").build());

            newAd = (AdView) findViewById(R.id.newad);
            newAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    super.onAdLoaded();
                    newAd.setVisibility(View.VISIBLE);
                }
            });
            newAd.loadAd(new AdRequest.Builder().addTestDevice("02020F1B14ECF4B9EE51C08A84C554C2").build());

            // The scan starts 2 s in; once it completes, onPostExecute leaves for RamBooster
            // however far the percent animation has got.
            handler.postDelayed(new Runnable() {
                public void run() {
                    new ProcessLoadTask().execute();
                }
            }, 2000);
        } catch (Exception e) {
            Log.e("HomeScreen", "Exception: " + e.getMessage());
        }

        // Ring pacing runs on its own thread because its sleeps would block the UI if posted to
        // the handler.
        handler.postDelayed(new Runnable() {
            public void run() {
                new Thread(ringRunnable).start();
            }
        }, 800);

        // At 3 s the ring is shown and the percent thread starts filling it; the ripple pulse
        // starts in the same step.
        handler.postDelayed(new Runnable() {
            public void run() {
                progressRing.setVisibility(View.VISIBLE);
                new Thread(percentRunnable).start();
                rippleView.startAnimation(pulseAnimation);
                rippleView.setVisibility(View.VISIBLE);
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // Both must be removed because each re-posts the other; removing only one would let the
        // pending one restart the loop.
        handler.removeCallbacks(loadingTextRunnable);
        handler.removeCallbacks(loadingText1Runnable);
        super.onDestroy();
    }

    /**
     * Runs the scan. onPreExecute clears the list on the UI thread, doInBackground calls
     * loadProcesses off it, each publishProgress reaches showProcess on the UI thread, and
     * onPostExecute calls navigateToMain.
     */
    public class ProcessLoadTask extends AsyncTask<String, ProcessInfo, String> {
        @Override
        protected String doInBackground(String... params) {
            return loadProcesses(params);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            try {
                processList.clear();
            } catch (Exception e) {
                Log.e("HomeScreen", "LongOperation onPreExecute() Exception: " + e.getMessage());
            }
        }

        @Override
        protected void onPostExecute(String result) {
            navigateToMain(result);
        }

        @Override
        protected void onProgressUpdate(ProcessInfo... event) {
            showProcess(event);
        }

        /**
         * Lollipop and later list running services, where one process can host several services;
         * older versions list running app processes. Both paths fill processList, update memory
         * and pause 1.5 s, and the result string is only passed on to navigateToMain.
         */
        protected String loadProcesses(String... params) {
            activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            packageManager = context.getPackageManager();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Integer.MAX_VALUE asks for every running service rather than a capped count.
                List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

                if (services != null) {
                    for (int i = 0; i < services.size(); i++) {
                        currentService = services.get(i);
                        ProcessInfo process = new ProcessInfo();
                        PackageInfo packageInfo = null;
                        try {
                            // Only processes named exactly like an installed package resolve here;
                            // others throw, leave packageInfo null and are skipped below.
                            packageInfo = getPackageManager().getPackageInfo(currentService.process, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        if (packageInfo != null) {
                            // Leaves this app's own process out of the list.
                            if (!currentService.process.equalsIgnoreCase("com.brideza.ramcleanerpowerclean")) {
                                process.setProcessName(currentService.process);

                                // A service that is not running has pid 0, which has no memory.
                                process.pid = currentService.pid;

                                CharSequence label = null;

                                try {
                                    label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(services.get(i).process, PackageManager.GET_META_DATA));
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }

                                // String.valueOf turns a null label into the text "null".
                                process.setLabel(String.valueOf(label));

                                try {
                                    process.setIcon(packageManager.getApplicationIcon(packageManager.getApplicationInfo(services.get(i).process, PackageManager.GET_META_DATA)));
                                } catch (PackageManager.NameNotFoundException nnfe) {
                                    nnfe.printStackTrace();
                                }

                                // Several services can share one process, so this check keeps one
                                // entry per process name, compared ignoring case. Later services
                                // of a process already listed are dropped without being shown.
                                if (DisplayUtils.findProcessIndex(processList, currentService.process) == 1) {
                                    process.setSelected(true);
                                    processList.add(process);

                                    try {
                                        // Pausing 100 ms before each publish leaves each app on
                                        // screen for a moment, since showProcess clears it 200 ms
                                        // after it appears.
                                        Thread.sleep(100);
                                        publishProgress(process);
                                    } catch (Exception e) {
                                        Log.i("makemachine", e.getMessage());
                                    }
                                }
                            }
                        }
                    }

                    // Memory is read once for the whole list after the loop, not once per process.
                    updateMemoryUsage();
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                runningAppCount = processes.size();
                if (processes != null) {
                    for (int i = 0; i < processes.size(); i++) {
                        try {
                            Thread.sleep(50);
                        } catch (Exception e) {
                            Log.i("makemachine", e.getMessage());
                        }

                        ActivityManager.RunningAppProcessInfo info = processes.get(i);
                        ProcessInfo process = new ProcessInfo();

                        process.setProcessName(info.processName);
                        process.pid = info.pid;
                        // Every listed process starts selected.
                        process.setSelected(true);

                        CharSequence label = null;
                        try {
                            label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(processes.get(i).processName, PackageManager.GET_META_DATA));
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }

                        // Concatenation gives the text "null" when no label was found, but such
                        // processes are not added below.
                        process.setLabel("" + label);

                        try {
                            process.icon = packageManager.getApplicationIcon(packageManager.getApplicationInfo(processes.get(i).processName, PackageManager.GET_META_DATA));
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }

                        // Exclude this app and processes without an application label.
                        if (!info.processName.equalsIgnoreCase("com.brideza.ramcleanerpowerclean") && (label != null)) {
                            processList.add(process);
                        }

                        // Unlike the Lollipop path, progress is published for every process,
                        // including this app and unlabelled ones that were not added.
                        try {
                            Thread.sleep(100);
                            publishProgress(process);
                        } catch (Exception e) {
                            Log.i("makemachine", e.getMessage());
                        }
                    }

                    updateMemoryUsage();
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Pads the scan with 30 ms per step from runningAppCount to 100. With 20 processes
            // that is 81 steps, about 2.4 s; a Lollipop scan, where the count is 0, gives 101
            // steps, about 3 s. A count above 100 skips the loop.
            for (int progress = runningAppCount; progress <= 100; progress++) {
                try {
                    Thread.sleep(30);
                } catch (Exception e) {
                    Log.i("makemachine", e.getMessage());
                }
            }
            return "COMPLETE!";
        }

        /**
         * Runs on the UI thread through onProgressUpdate; event holds the one process passed to
         * publishProgress.
         */
        protected void showProcess(ProcessInfo... event) {
            super.onProgressUpdate(event);
            try {
                ProcessInfo process = event[0];
                titleText.setText("" + process.getLabel());
                appIconView.setBackgroundDrawable(process.getIcon());

                // Clears the label and icon 200 ms later, so each app shows only briefly before
                // the next one arrives.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        titleText.setText("");
                        appIconView.setBackgroundDrawable(null);
                    }
                }, 200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * overridePendingTransition applies to the launch just started, and finish takes the
         * splash off the back stack, so Back from RamBooster does not return to it.
         */
        protected void navigateToMain(String result) {
            super.onPostExecute(result);
            try {
                startActivity(new Intent(context, RamBooster.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            } catch (Exception e) {
                Log.e("HomeScreen", "LongOperation onPostExecute Exception: " + e.getMessage());
            }
        }
    }

    /**
     * Assigned in onCreate and filled only by percentRunnable.
     */
    ColorfulRingProgressView progressRing;
    int ringCounter;
    /**
     * Counts ringCounter from 1 up to 360 and exits there. It sleeps 20 ms per step below 70 and
     * above 290 and 1 ms in between, so the middle of the sweep runs fastest.
     */
    final Runnable ringRunnable = new Runnable() {
        private int percent;

        public void run() {
            while (ringCounter < 361) {
                ringCounter++;
                percent = (int) Math.round(ringCounter / 3.6);

                if (ringCounter == 360) {
                    break;
                }
                if (ringCounter < 70) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                } else if (ringCounter > 290) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                } else {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Maps percentCounter 0–360 to 0–100 by dividing by 3.6 and rounding (180 gives 50, 359 gives
     * 100) and posts the text and ring update to the UI thread. Steps below 70 and above 290 sleep
     * 30 ms and the rest sleep 2 ms, about 4.6 s of sleep in all.
     */
    final Runnable percentRunnable = new Runnable() {
        private int percent;

        public void run() {
            while (percentCounter < 361) {
                percentCounter++;
                percent = (int) Math.round(percentCounter / 3.6);
                try {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            percentText.setText("Loading.. " + percent + "%");
                            progressRing.setPercent(percent);
                        }
                    });
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                }

                // Exits once step 360 has posted 100%, without a final sleep.
                if (percentCounter >= 360) {
                    break;
                }

                if (percentCounter < 70) {
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                } else if (percentCounter > 290) {
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                } else {
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Alternates the loading text every 300 ms with loadingText1Runnable until the splash is
     * destroyed.
     */
    public Runnable loadingTextRunnable = new Runnable() {
        public void run() {
            loadingText.setText(getResources().getString(R.string.loading));
            handler.postDelayed(loadingText1Runnable, 300);
        }
    };

    public Runnable loadingText1Runnable = new Runnable() {
        public void run() {
            loadingText.setText(getResources().getString(R.string.loading1));
            handler.postDelayed(loadingTextRunnable, 300);
        }
    };

    /**
     * Instance counter for percentRunnable, starting at 0 for each new activity.
     */
    int percentCounter = 0;
}
