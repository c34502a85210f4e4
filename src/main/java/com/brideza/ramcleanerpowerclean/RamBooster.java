/*
 * Shows the running processes from LoadingActivity.processList as a checkable list, all
 * preselected, and animates used and free RAM counters and an arc gauge toward values read from
 * ActivityManager and /proc/meminfo. When the user confirms the boost dialog, a chain of delayed
 * UI steps slides in an animation layer and plays a timed rocket sequence. A worker thread
 * meanwhile calls killBackgroundProcesses for each selected entry. When the rocket's final
 * animation ends, a result screen and, if loaded, an interstitial ad appear. selectedIndexes holds
 * positions into processList and is shared by the list, the dialog and the worker; selectedCount
 * must be captured on confirm before the worker starts 3000 ms later.
 */
package com.brideza.ramcleanerpowerclean;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles the boost, done and exit buttons itself through onClick; the list, the counters and the
 * animation chains below all work on the shared fields of this activity.
 */
public class RamBooster extends AppCompatActivity implements View.OnClickListener{
    private RelativeLayout mainLayout;
    private RelativeLayout rocketLayout;
    private ImageView snowImage;
     Context context;
    private RelativeLayout tickLayout;
    private Button boostButton,exitButton;
    private Handler handler;
    private ImageView rocketImageOne;
    private ImageView rocketImageTwo;
    private ImageView rocketSmoke;
    private ImageView tickImage;
    private Animation growAnim, fadeInAnim,slowBottomTopAnim,bottomTopAnim ,shakeAnim,fadeOutAnim,
            tickShakeAnim,postUpAnim,pulseAnim,heartBeatAnim,smallTopBottomAnim,fogAnimation,topToFixAnim;
    public static ArrayList<ProcessInfo> appList= new ArrayList<>();
    private RamAdapter appAdapter;

    TextView killingMessage;
    TextView pleaseWaitText;
    private ArcProgress ramProgress;
    private RecyclerView runningList;
    TextView usedRamView,memoryCleanedView;
    TextView freeRamView;
    TextView runningAppsCount;
    TextView usedByAppsView;
    private ImageView rewardImage;
    ProcessInfo currentApp;
   TextView processTitle;
    private Button  doneButton;
    private long availableMemory;
    private long usedRam;
    private int totalRam;
    private RelativeLayout bottomHeader;
    private Runnable progressTask;
    TextView noItemText;
    private LayoutInflater inflater;
    private Timer progressTimer;
    private Runnable usedTask;
    private Timer ramFreeTimer;
    private Timer ramUsedTimer;
    private LinearLayout bottomLayout;
    private RelativeLayout appLayout;
    private RelativeLayout settingLayout;
    private ImageView appIcon;
    private ImageView appImage1,appImage2,appImage3,appImage4;
    /**
     * Last settled value of the free and used counters; both start at 0, and the counter runnables
     * write the final MB value here when their timer stops.
     */
    private int ramFreeCount;
    private int ramUsedCount;

    private RelativeLayout processingAppLayout;
    private int totalProcesses=0;
    private RelativeLayout animationLayout;
    private Runnable ramTask;
    /**
     * Timer tick, run on the UI thread, that shows one below the settled free value while that
     * stays at or above availableMemory; otherwise it stops ramFreeTimer and settles ramFreeCount
     * to availableMemory.
     */
    public Runnable ramFreeDecrement = new Runnable() {
        @Override
        public void run() {
            freeRamDisplay = ramFreeCount-1;
            if(freeRamDisplay>=availableMemory)
            {
                freeRamView.setText(""+freeRamDisplay);
            }else {
                ramFreeTimer.cancel();
                ramFreeCount=(int)availableMemory;
            }

        }
    };
    /**
     * Value most recently written to freeRamView by the free-RAM counter runnables.
     */
    private int freeRamDisplay=0;
    /**
     * Arc gauge step: reads the arc's current progress and lowers it by one while the result stays
     * at or above targetProgress, otherwise cancels progressTimer.
     */
    final Runnable progressDecrement = new Runnable() {
        @Override
        public void run() {
            progressValue = ramProgress.getProgress() - 1;
            if(progressValue>=targetProgress){
                ramProgress.setProgress(progressValue);
            }else {
                progressTimer.cancel();
            }

        }
    };
    /**
     * Used-RAM counterpart of ramFreeDecrement, comparing against usedRam and settling
     * ramUsedCount when it stops.
     */
    public Runnable ramUsedDecrement = new Runnable() {
        @Override
        public void run() {
            usedRamDisplay=ramUsedCount-1;
            if(usedRamDisplay>=usedRam)
            {
                usedRamView.setText(""+usedRamDisplay);
            }
            else {
                ramUsedTimer.cancel();
                ramUsedCount=(int)usedRam;
            }

        }
    };


    /**
     * Value most recently written to usedRamView by the used-RAM counter runnables.
     */
    private int usedRamDisplay=0;
    boolean active=true;
     ArrayList<Integer>selectedIndexes=new ArrayList<>();
    private int appCount;
   private int selectedCount=0;
    /**
     * Scratch value for the arc step; targetProgress is the percentage of RAM in use that
     * startCounters computes.
     */
    private int progressValue=0;
    public int targetProgress =0;
    /**
     * While ramFreeCount is still 0 (the first run), each tick adds one to the shown value, so the
     * view counts 1, 2, 3 up to availableMemory. Example: with 1500 MB free and a 5 ms period that
     * takes about 1500 ticks, roughly 7.5 s if the UI thread keeps up. The tick after the last
     * value cancels the timer and stores 1500 in ramFreeCount.
     */
    public Runnable ramFreeIncrement = new Runnable() {
        @Override
        public void run() {
            if(ramFreeCount==0){
                freeRamDisplay=freeRamDisplay+1;

            }else {
                freeRamDisplay=ramFreeCount+1;
            }

            if(freeRamDisplay<=availableMemory)
            {
                freeRamView.setText(""+freeRamDisplay);
            }else {
                ramFreeTimer.cancel();
                ramFreeCount=(int)availableMemory;
            }

        }
    };
    /**
     * Same counting scheme as ramFreeIncrement, applied to the used-RAM view and bounded by
     * usedRam.
     */
    public Runnable ramUsedIncrement = new Runnable() {
        @Override
        public void run() {
            if(ramUsedCount==0){
                usedRamDisplay=usedRamDisplay+1;

            }else {
                usedRamDisplay=ramUsedCount+1;
            }

             if(usedRamDisplay<=usedRam)
            {
                usedRamView.setText(""+usedRamDisplay);
            }
            else {
                ramUsedTimer.cancel();
                ramUsedCount=(int)usedRam;
            }

        }
    };
    /**
     * Raises the arc by one per tick until it reaches targetProgress. Example: from 0 toward 62 it
     * takes 62 ticks of 50 ms, about 3.1 s, and the 63rd tick cancels progressTimer.
     */
    final Runnable progressIncrement = new Runnable() {
        @Override
        public void run() {
                progressValue = ramProgress.getProgress() + 1;

            if(progressValue<=targetProgress){
                ramProgress.setProgress(progressValue);
            }else {
                progressTimer.cancel();
            }

        }
    };
    /**
     * Treats the argument as kilobytes and divides by 1024 at most twice, then truncates. Example:
     * 500 gives "500 KB", 1536 gives 1.5 MB shown as "1 MB", and 2097152 gives "2 GB". Locale.US
     * keeps the digits ASCII whatever the device language.
     */
    private String formatSize(float size) {
        String suffix = "KB";

        if (size >= 1024) {
            suffix = "MB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "GB";
                size /= 1024;
            }
        }
        return String.format(Locale.US, "%d %s", (int) size, suffix);
    }

    /**
     * Builds a borderless custom dialog with the number of selected processes and the memory they
     * use. Confirming schedules the boost timeline from the moment of the click: at 500 ms the
     * animation layer slides in, at 2000 ms the killing message and rocket start, at 3000 ms the
     * kill thread starts, and at 5000 ms the main layout is hidden. The Handlers are created here
     * on the UI thread, so their runnables run on the main looper.
     */
    public void showBoostDialog(final float memoryCleaned){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater factory = LayoutInflater.from(context);
        final View alertDialogView = factory.inflate(R.layout.boost_alert, null);
        TextView myChild1 = (TextView) alertDialogView.findViewById(R.id.rect_child1);
        TextView myChild2 = (TextView) alertDialogView.findViewById(R.id.rect_child);
        TextView processText=(TextView)alertDialogView.findViewById(R.id.processText);
        TextView memoryText=(TextView)alertDialogView.findViewById(R.id.memoryText);
        TextView textView4=(TextView)alertDialogView.findViewById(R.id.textView4);

        textView4.setTypeface(FontApp.regularFont);
        myChild1.setTypeface(FontApp.regularFont);
        myChild2.setTypeface(FontApp.regularFont);
        processText.setTypeface(FontApp.regularFont);
        memoryText.setTypeface(FontApp.regularFont);
        // The count comes from selectedIndexes as it is when the dialog opens.
        processText.setText(getResources().getString(R.string.process_killed)+" "+selectedIndexes.size());
        memoryText.setText(getResources().getString(R.string.memory_cleaned)+" "+formatSize(memoryCleaned));

        RelativeLayout cancelLayout = (RelativeLayout) alertDialogView.findViewById(R.id.cancelBtn);
        RelativeLayout confirmBtn = (RelativeLayout) alertDialogView.findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // selectedCount is snapshotted here; boostProcesses loops over it, so it has to be
                // set before boostingTask runs 3000 ms later.
                totalProcesses = LoadingActivity.processList.size();
                selectedCount = selectedIndexes.size();
                RamBooster.this.memoryText=formatSize(memoryCleaned);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation topBottomAnim = AnimationUtils.loadAnimation(context,
                                R.anim.topbottom);
                        Animation topAnim = AnimationUtils.loadAnimation(context, R.anim.topanim);
                        animationLayout.setVisibility(View.VISIBLE);
                        animationLayout.setAnimation(topBottomAnim);
                        mainLayout.setAnimation(topAnim);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        mainLayout.setVisibility(View.INVISIBLE);

                    }
                }, 5000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        killingMessage.setVisibility(View.VISIBLE);
                       startRocketAnimation();


                    }
                }, 2000);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Killing processes and sleeping between them happen off the UI thread so
                        // the rocket animation keeps running.
                        new Thread(boostingTask).start();
                    }
                },3000);
                // Closing the dialog does not stop the runnables already posted above; they still
                // run on their own schedule.
                dialog.cancel();
            }
        });

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();

            }
        });


        // The inflated view becomes the content only after its listeners are attached, then the
        // dialog is shown.
        dialog.setContentView(alertDialogView);
        dialog.show();


    }
    /**
     * Runs on the worker thread started by boostingTask. For each of the first selectedCount
     * entries of selectedIndexes, it looks up the process, posts its label and icon to the UI, and
     * asks ActivityManager to kill its background processes. It pauses 100 ms per entry, so eight
     * selected apps take about 0.8 s plus the kill calls.
     */
    public void boostProcesses(float memoryCleaned){

            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

            for (int i = 0; i < selectedCount; i++) {

                // selectedIndexes holds positions into LoadingActivity.processList, not process
                // ids.
                currentApp = LoadingActivity.processList.get(selectedIndexes.get(i));

                // View updates are posted with runOnUiThread because this method runs on a
                // background thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        processTitle.setText(currentApp.getLabel() + "");
                        appIcon.setBackgroundDrawable(currentApp.getIcon());
                        appIcon.setAnimation(heartBeatAnim);
                        processingAppLayout.setVisibility(View.VISIBLE);
                    }
                });

                // The platform requires the KILL_BACKGROUND_PROCESSES permission for this call; it
                // targets the process name stored on the entry.
                am.killBackgroundProcesses(currentApp.getProcessName());
                try {
                    // The pause gives each app's title and icon time to be seen before the next
                    // entry replaces them.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


                // After the last selected app the progress overlay is hidden on the UI thread.
                if ((selectedCount - 1) == i) {

                    // handler was created in onCreate on the main thread, so this post reaches the
                    // UI thread from the worker.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            appIcon.clearAnimation();
                            processingAppLayout.setVisibility(View.GONE);
                        }
                    });

                    break;
                }

            }
    }
    /**
     * Body of the worker thread: sums the selected memory, runs the kills once per activity
     * instance through the boosted flag, and then records the total for the result screen. Any
     * exception is logged, and boosted stays true even if boostProcesses throws part way.
     */
    Runnable boostingTask = new Runnable() {
        @Override
        public void run() {

            try {

                    float selectedMemory = getSelectedMemory();

                if (!boosted) {
                    boosted = true;
                    boostProcesses(selectedMemory);
                    boostedMemory = selectedMemory;

                }

            } catch (Exception e) {

                Log.e("Log", "boostingRunnable Exception: " + e.getMessage());

            }
        }};
     /**
      * Set by the worker after the kills; showBoostResult formats it into the memory-cleaned
      * message.
      */
     float boostedMemory;

String memoryText;


    // Animates the used/free counters and the progress arc towards the current memory values
    void startCounters() {
        // getTotalMemory is evaluated first and fills totalRam; getAvailableMemory then fills
        // availableMemory, which the counter runnables compare against.
        usedRam = getTotalMemory()-getAvailableMemory();
        usedRamView.setText(""+usedRam);
        freeRamView.setText(""+availableMemory);

        // The percentage is computed with long division before rounding. Example: 1850 MB used of
        // 3700 MB gives 185000 / 3700 = 50.
        targetProgress = Math.round(usedRam * 100L / totalRam);


        // The direction of each animation depends on where its display currently stands; on the
        // first call both counts are 0, so the increment runnables are picked.
        if(ramUsedCount<usedRam){
            usedTask=ramUsedIncrement;
        }else{
            usedTask=ramUsedDecrement;
        }

        if(ramFreeCount<availableMemory){
            ramTask=ramFreeIncrement;
        }else{
            ramTask=ramFreeDecrement;
        }

        // The arc moves up when the target lies above its current progress, and down otherwise.
        if(targetProgress >ramProgress.getProgress()){
            progressTask=progressIncrement;
        }else {
            progressTask=progressDecrement;
        }

         // java.util.Timer runs its tasks on its own thread, so every tick hops to the UI thread
         // with runOnUiThread before touching views. The arc starts after 100 ms and steps every
         // 50 ms.
         progressTimer=new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {


                runOnUiThread(progressTask);
            }
        },100,50);

      // Both counters start after 10 ms and step every 5 ms, so large MB values count up far
      // faster than the arc moves.
      ramUsedTimer=new Timer();
        ramUsedTimer.schedule(new TimerTask() {
            @Override
            public void run() {


                runOnUiThread(usedTask);
            }
        },10,5);

        ramFreeTimer=new Timer();



                ramFreeTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(ramTask);
                    }
                },10,5);



    }



    /**
     * Divides MemoryInfo.availMem from bytes to whole MB, truncating. Example: 1610612736 bytes
     * gives 1536. It also caches the value in availableMemory for the counter runnables.
     */
    public long getAvailableMemory() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

        ActivityManager mgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        mgr.getMemoryInfo(memoryInfo);

        availableMemory=memoryInfo.availMem / 1048576L;
        return availableMemory;
    }
    // Reads MemTotal (in kB) from the first line of /proc/meminfo and returns it in MB
    public long getTotalMemory() {
        BufferedReader reader;
        long totalRAM = -1;
        try {
            // Reads only the first line, which startCounters relies on being the MemTotal entry.
            reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            String firstLine = reader.readLine();
            // Splitting on runs of whitespace turns "MemTotal:   3809036 kB" into ["MemTotal:",
            // "3809036", "kB"]; index 1 divided by 1024 gives 3719 MB.
            String[] memValues = firstLine.split("\\s+");
            // Also stores the value in the totalRam field, which startCounters uses as the divisor
            // for the percentage.
            totalRam = Integer.valueOf(memValues[1]) / 1024;
            reader.close();

            totalRAM = totalRam;
        } catch (IOException ex) {
        }
        // On IOException the method returns -1 and leaves totalRam at its previous value.
        return totalRAM;
    }
    /**
     * Adds getMemoryUsage of every selected entry, in the unit that formatSize treats as
     * kilobytes. An entry whose lookup throws is logged and skipped, so the sum covers the rest.
     * With nothing selected the result is 0.
     */
    public float getSelectedMemory() {

            float totalMemory = 0;

            for (int i = 0; i < selectedIndexes.size(); i++) {

                try {
                    ProcessInfo appInfo = LoadingActivity.processList.get(selectedIndexes.get(i));
                    totalMemory += appInfo.getMemoryUsage();

                } catch (Exception e) {
                    Log.e("", "" + e.getMessage());
                }

            }

            return totalMemory;
    }
    /**
     * Looks up the rocket views and loads their animations, then schedules the rocket timeline on
     * handler, counted from this call. The rocket layout rises at 500 ms and the second rocket
     * image at 600 ms. Fog and snow start at 3100 ms, smoke at 3900 ms, and a shake runs from 4300
     * to 7500 ms. The fly-up starts at 7600 ms, and the rocket and snow are hidden at 8500 ms.
     */
    public void startRocketAnimation() {


        rocketImageTwo = (ImageView) findViewById(R.id.imageView9);
        rocketImageOne = (ImageView) findViewById(R.id.imageView8);
        rocketSmoke = (ImageView) findViewById(R.id.rocketSmoke);
        rocketLayout = (RelativeLayout) findViewById(R.id.rocketlay);
        snowImage=(ImageView)findViewById(R.id.firstSnowImg);
        slowBottomTopAnim = AnimationUtils.loadAnimation(context, R.anim.bottomtopslow);

        fogAnimation = AnimationUtils.loadAnimation(context, R.anim.topbottomfog);
        postUpAnim = AnimationUtils.loadAnimation(context, R.anim.fromitspostoup);
        smallTopBottomAnim = AnimationUtils.loadAnimation(context, R.anim.topbottomsmall);
        fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        shakeAnim = AnimationUtils.loadAnimation(context, R.anim.shake);


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A fresh instance is loaded instead of reusing the one above, so the two rockets
                // started 100 ms apart each get their own start time.
                slowBottomTopAnim = AnimationUtils.loadAnimation(context, R.anim.bottomtopslow);

                rocketImageTwo.setVisibility(View.VISIBLE);
                rocketLayout.startAnimation(slowBottomTopAnim);

            }
        }, 500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                slowBottomTopAnim = AnimationUtils.loadAnimation(context, R.anim.bottomtopslow);

                rocketImageOne.setVisibility(View.VISIBLE);
                rocketImageOne.startAnimation(slowBottomTopAnim);
            }
        }, 600);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                rocketImageOne.clearAnimation();
            }
        }, 2700);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                topToFixAnim = AnimationUtils.loadAnimation(context, R.anim.top_tofix_pos);
                rocketImageOne.setVisibility(View.INVISIBLE);
                rocketImageOne.startAnimation(fogAnimation);
                snowImage.startAnimation(topToFixAnim);
            }
        }, 3100);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                rocketSmoke.startAnimation(smallTopBottomAnim);
                rocketSmoke.setVisibility(View.VISIBLE);

            }
        }, 3900);


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                rocketLayout.startAnimation(shakeAnim);
            }
        }, 4300);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                rocketLayout.clearAnimation();
            }
        }, 7500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                rocketLayout.startAnimation(postUpAnim);
            }
        }, 7600);


        // The listener is attached now, before the 7600 ms post starts postUpAnim, so the end of
        // the fly-up reliably triggers the result screen.
        postUpAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showBoostResult();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                rocketLayout.setVisibility(View.INVISIBLE);
                snowImage.setVisibility(View.INVISIBLE);
                snowImage.startAnimation(fadeOutAnim);

            }
        }, 8500);

    }

    /**
     * After 100 ms it hides the killing message, then schedules the result steps relative to that
     * point. At 500 ms the tick and reward image grow in, at 1000 ms the texts are rewritten, and
     * at 2000 ms the tick shakes. At 3500 ms the texts fade back in, at 4500 ms the bottom buttons
     * appear, and at 5000 ms the interstitial is shown if it is ready.
     */
    public void showBoostResult() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                killingMessage.setVisibility(View.INVISIBLE);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tickLayout.startAnimation(growAnim);
                        tickLayout.setVisibility(View.VISIBLE);
                        rewardImage.startAnimation(fadeInAnim);
                        rewardImage.setVisibility(View.VISIBLE);
                    }
                }, 500);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The texts are rewritten while pleaseWaitText is hidden, and the step at
                        // 3500 ms reveals them with a fade.
                        pleaseWaitText.setVisibility(View.INVISIBLE);
                        pleaseWaitText.setText(getString(R.string.boosting_msg));
                        // Uses selectedCount as captured on confirm, not the current size of
                        // selectedIndexes.
                        killingMessage.setText(getResources().getString(R.string.process_killed)+" "+selectedCount);

                        memoryCleanedView.setText(getResources().getString(R.string.memory_cleaned)+" "+formatSize(boostedMemory));
                    }
                }, 1000);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tickImage.startAnimation(tickShakeAnim);
                    }
                }, 2000);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pleaseWaitText.setVisibility(View.VISIBLE);
                        pleaseWaitText.startAnimation(fadeInAnim);
                        killingMessage.setVisibility(View.VISIBLE);
                        killingMessage.startAnimation(fadeInAnim);
                        memoryCleanedView.setVisibility(View.VISIBLE);
                        memoryCleanedView.startAnimation(fadeInAnim);

                    }
                }, 3500);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            bottomLayout.setVisibility(View.VISIBLE);
                            bottomLayout.setAnimation(fadeInAnim);

                        } catch (Exception e) {
                            Log.e("AlreadyOptimzed", "" + e.getMessage());
                        }


                    }
                }, 4500);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // If the ad has not finished loading by then, this step shows nothing and
                        // the result screen stays as is.
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }

                    }
                }, 5000);
            }

        }, 100);
    }
    /**
     * Counts back presses for the press-twice-to-exit behaviour.
     */
    public int backPressCount;
    @Override
    public void onBackPressed() {
        // Example: a press at 0 s makes the count 1 and shows the toast, and a second press at 1.5
        // s makes it 2 and leaves the activity. If the second press comes at 2.5 s instead, the
        // reset at 2 s has already set the count to 0, so the count becomes 1 and the toast shows
        // again.
        backPressCount++;
        if (backPressCount==1){
            Toast.makeText(getApplicationContext(),getString(R.string.pressagain),Toast.LENGTH_SHORT).show();
        }

        // Each press starts its own thread that clears the count 2 s later, which bounds the
        // window for the second press.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    backPressCount=0;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        if (backPressCount==2){
            backPressCount=0;
         super.onBackPressed();

        }
    }
    /**
     * Set by boostingTask so that a repeated run in the same activity instance kills nothing
     * further.
     */
    boolean boosted;


    /**
     * Dispatches on the clicked view's id for the three buttons registered in onCreate.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.doneButton:

                Log.d("RamBooster", "Go to Tips Screen");
                DisplayUtils.enabled = true;
                startActivity(new Intent(context, IntroActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                finish();

                break;

            case R.id.btn_boost_now:


                // A boost needs at least one ticked row. Otherwise the toast tells apart an empty
                // process list from a list where nothing is selected.
                if (selectedIndexes.size()>0) {
                   showBoostDialog(getSelectedMemory());
                } else {

                    if (LoadingActivity.processList.size()==0){
                        Toast.makeText(context, "All apps are boosted!", Toast.LENGTH_LONG).show();


                    }else {
                        Toast.makeText(context, "Must Select atleast one app!", Toast.LENGTH_LONG).show();

                    }
                }

                break;
            case R.id.exitButton:
                finish();
                break;

        }
    }
    private InterstitialAd interstitialAd;

    private AdView adView,adView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ram_booster);

        // The activity itself serves as the context for dialogs, animations, the adapter and
        // intents.
        context = this;
        inflater = LayoutInflater.from(this);

        handler = new Handler();


        usedRamView = (TextView) findViewById(R.id.ram_used);
        noItemText =(TextView) findViewById(R.id.noItemTxt);
        noItemText.setVisibility(View.GONE);
        processTitle = (TextView) findViewById(R.id.processTitle);
        settingLayout=(RelativeLayout)findViewById(R.id.settingLay);


        bottomHeader=(RelativeLayout)findViewById(R.id.bottomHeader);
        ramProgress =  (ArcProgress)findViewById(R.id.ram_progress);
        freeRamView = (TextView) findViewById(R.id.ram_free);
        rewardImage=(ImageView)findViewById(R.id.rewardImage);
        appIcon=(ImageView)findViewById(R.id.appIcon);
        tickImage=(ImageView)findViewById(R.id.tickImage);
        runningAppsCount = (TextView) findViewById(R.id.running_apps_count);

        usedByAppsView = (TextView) findViewById(R.id.ram_used_by_apps);
        appLayout=(RelativeLayout)findViewById(R.id.appLay);
        tickLayout=(RelativeLayout)findViewById(R.id.tickLay);
        mainLayout=(RelativeLayout)findViewById(R.id.mainLay);
        bottomLayout=(LinearLayout)findViewById(R.id.BottomLay);
        animationLayout=(RelativeLayout)findViewById(R.id.animation_lay);


        processingAppLayout=(RelativeLayout)findViewById(R.id.processingAppLay);
        pleaseWaitText=(TextView)findViewById(R.id.pleaseWaitText);
        killingMessage=(TextView) findViewById(R.id.killingMsg);

        memoryCleanedView=(TextView)findViewById(R.id.memoryCleanedMsg);
         // Fills the four preview images with the icons of the first four processes. With only two
         // processes, images 1 and 2 get icons, get(2) throws, the exception is logged, and images
         // 3 and 4 keep what the layout gave them.
         try {
             appImage1=(ImageView)findViewById(R.id.appImg1);
             appImage2=(ImageView)findViewById(R.id.appImg2);
             appImage3=(ImageView)findViewById(R.id.appImg3);
             appImage4=(ImageView)findViewById(R.id.appImg4);
              appImage1.setImageDrawable(LoadingActivity.processList.get(0).getIcon());
              appImage2.setImageDrawable(LoadingActivity.processList.get(1).getIcon());
             appImage3.setImageDrawable(LoadingActivity.processList.get(2).getIcon());
             appImage4.setImageDrawable(LoadingActivity.processList.get(3).getIcon());


         }catch(Exception e){
             Log.d("RamBooster","Set AppLay Images Exception: "+e.getMessage());
         }

         adView=(AdView)findViewById(R.id.Ads);

         // Each banner is made visible only once its onAdLoaded callback fires.
         adView.setAdListener(new AdListener() {
             @Override
             public void onAdLoaded() {
                 adView.setVisibility(View.VISIBLE);
                 super.onAdLoaded();
             }
         });

         adView2=(AdView)findViewById(R.id.Ads1);

         adView2.setAdListener(new AdListener() {
             @Override
             public void onAdLoaded() {
                 adView2.setVisibility(View.VISIBLE);
                 super.onAdLoaded();
             }
         });

         // One request is shared by both banners; the interstitial is loaded here, well before
         // showBoostResult checks isLoaded.
         AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
         adView.loadAd(adRequest);
         adView2.loadAd(adRequest);
         interstitialAd = new InterstitialAd(this);
         interstitialAd.setAdUnitId(getString(R.string.interserial_id));

         AdRequest adRequest2 = new AdRequest.Builder()
                 .addTestDevice("YOUR_TEST_DEVICE_ID").build();
         interstitialAd.loadAd(adRequest2);
         interstitialAd.setAdListener(new AdListener() {
             @Override
             public void onAdLoaded() {
                 super.onAdLoaded();
             }
         });



        doneButton = (Button) findViewById(R.id.doneButton);
        exitButton = (Button) findViewById(R.id.exitButton);
        boostButton = (Button) findViewById(R.id.btn_boost_now);

        boostButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        // Opens settings and finishes this screen, so returning goes to whatever lies below it in
        // the task.
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("Setting","Click completed");

                Intent in=new Intent(context,SettingActivity.class);
                startActivity(in);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                finish();
            }
        });

        runningList = (RecyclerView)findViewById(R.id.runningList);
        runningList.setLayoutManager(new LinearLayoutManager(context));

        appAdapter = new RamAdapter(context);

        runningList.setAdapter(appAdapter);


        // A tap flips the entry's selected flag and mirrors the new state in selectedIndexes, then
        // redraws the list.
        runningList.addOnItemTouchListener(new RecyclerItemClickListener(context, runningList, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


                ProcessInfo appInfo = LoadingActivity.processList.get(position);

                if (appInfo.isSelected()) {

                    appInfo.setSelected(false);

                } else {

                    appInfo.setSelected(true);
                }


                if (appInfo.isSelected()) {
                    selectedIndexes.add(position);


                } else {
                    // Integer.valueOf makes this remove the element equal to the position, not the
                    // element at that index. Example: with [0, 2, 3], tapping row 3 gives [0, 2],
                    // whereas remove(3) would throw IndexOutOfBoundsException. Re-adding appends,
                    // so the list order can differ from row order.
                    selectedIndexes.remove(Integer.valueOf(position));


                }


                // Rebinding every row refreshes the checkboxes, which bindAppItem sets from each
                // entry's flag.
                appAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        // setElevation exists only from API 21 (Lollipop) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            bottomHeader.setElevation(10);

        }


        runningAppsCount.setText("" + LoadingActivity.processList.size());
        // totalPss goes through formatSize, so it is taken as kilobytes.
        usedByAppsView.setText(formatSize(LoadingActivity.totalPss) + " " + getResources().getString(R.string.can_save));

        // Every position starts in selectedIndexes, so a boost with no taps covers the whole list.
        for (int i=0;i<LoadingActivity.processList.size();i++){
            selectedIndexes.add(i);

        }
        appCount=selectedIndexes.size();
        // The counters start after 1 s, at about the same time the app preview grows in.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startCounters();
            }
        }, 1000);

        bottomTopAnim = AnimationUtils.loadAnimation(this, R.anim.bottomtop);
        growAnim = AnimationUtils.loadAnimation(context, R.anim.grow_from_middle);

        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in);

        pulseAnim= AnimationUtils.loadAnimation(this,R.anim.pulse);

        heartBeatAnim= AnimationUtils.loadAnimation(this,R.anim.heart_beat);

        tickShakeAnim= AnimationUtils.loadAnimation(this,R.anim.tick_shake);

        TextView usedRamLabel = (TextView) findViewById(R.id.ram_used_label);
        TextView freeRamLabel = (TextView) findViewById(R.id.ram_free_label);
        TextView titleText = (TextView) findViewById(R.id.titleText);
        TextView runningAppsLabel = (TextView) findViewById(R.id.running_apps_count_label);
        TextView insText= (TextView) findViewById(R.id.insText);

        usedRamView.setTypeface(FontApp.regularFont);

        noItemText.setTypeface(FontApp.regularFont);
       freeRamView.setTypeface(FontApp.regularFont);

        runningAppsCount.setTypeface(FontApp.regularFont);
        usedByAppsView.setTypeface(FontApp.regularFont);
        pleaseWaitText.setTypeface(FontApp.regularFont);
        killingMessage.setTypeface(FontApp.regularFont);
        memoryCleanedView.setTypeface(FontApp.regularFont);
        usedRamLabel.setTypeface(FontApp.regularFont);
        freeRamLabel.setTypeface(FontApp.regularFont);
        titleText.setTypeface(FontApp.regularFont);
        runningAppsLabel.setTypeface(FontApp.regularFont);
        insText.setTypeface(FontApp.regularFont);
        processTitle.setTypeface(FontApp.regularFont);
        boostButton.setTypeface(FontApp.regularFont);
        exitButton.setTypeface(FontApp.regularFont);
        doneButton.setTypeface(FontApp.regularFont);


        // The boost button slides in 2 s after creation.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boostButton.setAnimation(bottomTopAnim);
                boostButton.startAnimation(bottomTopAnim);
                boostButton.setVisibility(View.VISIBLE);
            }
        }, 2000);


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                appLayout.setAnimation(growAnim);
                appLayout.startAnimation(growAnim);
                appLayout.setVisibility(View.VISIBLE);

            }
        }, 1000);
    }



    /**
     * Cancelling the timers stops their threads from posting counter ticks to a finished activity.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        // The timers only exist once startCounters() has run
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (ramUsedTimer != null) {
            ramUsedTimer.cancel();
        }
        if (ramFreeTimer != null) {
            ramFreeTimer.cancel();
        }
    }

    /**
     * Inner, non-static class so it can call the activity's formatSize. It keeps no copy of the
     * data: the item count and rows come from LoadingActivity.processList each time they are asked
     * for.
     */
    public class RamAdapter extends RecyclerView.Adapter {
        LayoutInflater inflater;
        Context context;

        public RamAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {

            return LoadingActivity.processList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

            return createAppHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            bindAppItem((AppViewHolder) holder, position);
        }


        /**
         * Both branches set the checkbox so a recycled row never keeps the state of the item it
         * showed before.
         */
        public void bindAppItem( AppViewHolder holder, final int position) {


            ProcessInfo appInfo = LoadingActivity.processList.get(position);
            holder.titleView.setText(appInfo.getLabel());
            holder.sizeView.setText(formatSize(appInfo.getMemoryUsage()));
            holder.iconView.setBackgroundDrawable(appInfo.icon);
            if (appInfo.isSelected()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

        }

       public AppViewHolder createAppHolder(ViewGroup parent, int viewType) {

            return new AppViewHolder(inflater.inflate(R.layout.ramitem, null));
        }

        /**
         * Looks up the row's views once per created row and applies the font there, not on every
         * bind.
         */
        class AppViewHolder extends RecyclerView.ViewHolder {

            private final TextView titleView, sizeView;
            private final ImageView iconView;
            private final CheckBox checkBox;

            public AppViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.app_title);
                iconView = (ImageView) itemView.findViewById(R.id.app_icon);
                sizeView = (TextView) itemView.findViewById(R.id.app_size);
                checkBox = (CheckBox) itemView.findViewById(R.id.check_box);
                titleView.setTypeface(FontApp.regularFont);
                sizeView.setTypeface(FontApp.regularFont);
            }
        }


    }
   /**
    * Turns raw touches on the list into item callbacks without consuming them. Because
    * onSingleTapUp returns true, gestureDetector.onTouchEvent returns true on the up event of a
    * tap, which is when onItemClick fires. Long presses arrive through onLongPress instead.
    */
   static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ItemClickListener itemClickListener;

        public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, ItemClickListener itemClickListener) {

            this.itemClickListener = itemClickListener;
            this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent motionEvent) {

                    // findChildViewUnder returns null when the press is between rows, and then no
                    // callback is made.
                    View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                    if (child != null && itemClickListener != null) {
                        itemClickListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }


        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent motionEvent) {

            try {

                // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) for a row being
                // laid out; anything the callback throws is caught and logged here.
                View child = rv.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (child != null && itemClickListener != null && gestureDetector.onTouchEvent(motionEvent)) {

                    itemClickListener.onItemClick(child, rv.getChildAdapterPosition(child));

                }

            } catch (Exception e) {
                Log.e("", "RamBoosterActivity onInterceptTouchEvent Exception: " + e.getMessage());
            }
            // Returning false never intercepts, so the RecyclerView still scrolls and the rows
            // still receive their touches.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
    /**
     * Callback contract between the touch listener and the activity; the activity acts on taps and
     * leaves long presses empty.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
