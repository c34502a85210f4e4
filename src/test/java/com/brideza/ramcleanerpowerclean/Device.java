package com.brideza.ramcleanerpowerclean;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Debug;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the device for the tests: installed apps, their running services, the memory of each pid
 * and of the whole device, and the kills. Registered with @Config(shadows = Device.class).
 */
@Implements(ActivityManager.class)
public class Device extends ShadowActivityManager {
    /**
     * Static, so values outlive a test; reset clears them. Keys are pids and values are kB.
     */
    static final Map<Integer, Integer> pssByPid = new HashMap<>();
    static final List<String> killed = new ArrayList<>();
    static final List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            // A pid that was never passed to run reports 0.
            infos[i].otherPss = pssByPid.getOrDefault(pids[i], 0);
        }
        return infos;
    }

    @Implementation
    protected void killBackgroundProcesses(String packageName) {
        // Only records the name; the service stays in the list.
        killed.add(packageName);
    }

    static ActivityManager activityManager() {
        return (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
    }

    /** Forgets what an earlier test set, and gives the device this much free memory. */
    static void reset(long availMb) {
        pssByPid.clear();
        killed.clear();
        services.clear();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // MB to bytes: 2048 MB gives 2147483648. The long arithmetic keeps large sizes from
        // overflowing an int.
        info.availMem = availMb * 1048576L;
        shadowOf(activityManager()).setMemoryInfo(info);
    }

    static void install(String packageName, String label, int color) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(color));
    }

    /** Lists a running service of the process; pid 0 stands for a service with no process. */
    static void run(String process, int pid, int uid, int pssKb) {
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.process = process;
        service.pid = pid;
        service.uid = uid;
        service.service = new ComponentName(process, process + ".Service");
        services.add(service);
        // A repeated pid overwrites its earlier PSS; pid 0 is stored like any other pid.
        pssByPid.put(pid, pssKb);
        // The whole list is passed each time, so earlier services stay listed, duplicates
        // included.
        shadowOf(activityManager()).setServices(services);
    }

    /** Runs the main looper in step with the real clock, so that the app's threads keep pace. */
    static void runFor(long millis) throws InterruptedException {
        // Sleeps, then advances the looper by the same 20 ms. A length that is not a multiple of
        // 20 rounds up: 30 runs two steps.
        for (long t = 0; t < millis; t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
