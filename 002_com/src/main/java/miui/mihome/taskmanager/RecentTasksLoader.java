/*
 * Builds the list of recent tasks shown in the task manager, tracks which ones are locked, and
 * kills background processes on request. loadRecentTasks must run first: it fills recentTasks,
 * lockedPackages and packageCounts, and computes the home packages and kept pids that toggleLock,
 * removeTask and killUnlockedTasks rely on. Locks are persisted as one semicolon-joined string
 * under a single preference key. A package with several launcher activities is locked per
 * component, and any other package per package. killUnlockedTasks spares each process whose pid is
 * in keptPids: this process, protected processes, home packages and locked packages.
 */
package miui.mihome.taskmanager;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.android.launcher2.HideAppsView;
import com.android.launcher2.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import miui.mihome.content.theme.ContentHelper;

public class RecentTasksLoader {
    private Context mContext;
    /**
     * When true, the constructor makes a blank thumbnail bitmap and loadRecentTasks may create a
     * thumbnail load task.
     */
    private boolean loadThumbnails;
    private int thumbnailDensity;
    /**
     * Packages whose processes are kept: the default home, the package of the first recent task
     * and the default input method, rebuilt on each loadRecentTasks.
     */
    private List<String> homePackages = new ArrayList<String>();
    /**
     * Process names whose pids are always kept, refilled from a fixed list by
     * initProtectedProcesses.
     */
    private List<String> protectedProcesses = new ArrayList<String>();
    /**
     * Pids that killUnlockedTasks spares, recomputed by updateKeptPids from the running processes.
     */
    private HashSet<Integer> keptPids = new HashSet<Integer>();
    /**
     * Lock entries, either package names or flattened component names; toggleLock needs
     * loadRecentTasks to have filled this first.
     */
    private Set<String> lockedPackages;
    /**
     * Launcher activity count per package, which decides whether a lock is kept per package or per
     * component.
     */
    HashMap<String, Integer> packageCounts;
    private Bitmap thumbnailBitmap;
    private ArrayList<TaskInfo> recentTasks;
    /**
     * Pending thumbnail load task, cancelled and cleared by cancelLoading.
     */
    private AsyncTask<Void, Integer, Void> loadTask;
    RecentTasksCallback callback;

    /**
     * Bound to the looper of the thread that constructs the loader, so construction needs a thread
     * with a Looper.
     */
    final Handler mHandler;

    public RecentTasksLoader(Context context, boolean loadThumbnails) {
        mContext = context;

        this.loadThumbnails = loadThumbnails;
        Resources res = context.getResources();
        int densityDpi = res.getDisplayMetrics().densityDpi;
        if (densityDpi == 120) {
            thumbnailDensity = 160;
        } else if (densityDpi == 160) {
            thumbnailDensity = 240;
        } else if (densityDpi == 240) {
            thumbnailDensity = 320;
        } else if (densityDpi == 320) {
            thumbnailDensity = 320;
        }

        thumbnailDensity = 240;
        int width = res.getDimensionPixelSize(android.R.dimen.thumbnail_width);
        int height = res.getDimensionPixelSize(android.R.dimen.thumbnail_height);
        // The thumbnail bitmap is sized from the platform thumbnail dimensions and cleared to
        // fully transparent.
        if (this.loadThumbnails) {
            thumbnailBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(thumbnailBitmap);
            c.drawColor(0);
        }

        ActivityManager am = ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE));

        mHandler = new Handler();
    }

    /**
     * Resolves a task's intent to an activity and wraps it in a TaskInfo with a label and icon.
     * Returns null when the intent resolves to nothing, has an empty label, has no icon, or is the
     * home activity itself.
     */
    TaskInfo createTaskItem(int persistentTaskId, int taskType, Intent intent, ComponentName component,
            CharSequence description, ActivityInfo homeInfo) {
        // Works on a copy so that setting the component and flags leaves the caller's intent
        // unchanged.
        Intent intentWithComponent = new Intent(intent);
        if (component != null) {
            intentWithComponent.setComponent(component);
        }

        PackageManager pm = mContext.getPackageManager();
        // When the caller passes no home info, it is resolved here, which costs one more package
        // manager query per call.
        if (homeInfo == null) {
            homeInfo = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).resolveActivityInfo(pm, 0);
        }
        // The mask removes only the reset-if-needed flag, so every other flag of the original
        // intent is kept alongside the new-task flag.
        intentWithComponent.setFlags((intentWithComponent.getFlags() & ~Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        ResolveInfo resolved = pm.resolveActivity(intentWithComponent, 0);
        if (resolved != null) {
            ActivityInfo info = resolved.activityInfo;
            String title = info.loadLabel(pm).toString();
            Drawable icon = ContentHelper.getActivityIcon(mContext, pm, info);
            if (title != null && title.length() > 0 && icon != null) {
                TaskInfo item = new TaskInfo(persistentTaskId, taskType, resolved, intentWithComponent,
                        info.packageName, description);
                item.setLabel(title);
                item.setIcon(icon);
                // The home activity itself is not listed
                if (homeInfo != null) {
                    String intentPackage = intentWithComponent.getComponent().getPackageName();
                    String homePackage = homeInfo.packageName;
                    String homeName = homeInfo.name;
                    // Both package and class must match for the item to be dropped; any other
                    // activity of the home package is still listed.
                    if (homePackage.equals(intentPackage) && homeName.equals(intentWithComponent.getComponent().getClassName())) {
                        item = null;
                    }
                }

                return item;
            }
        }

        return null;
    }

    /**
     * Cancels any pending thumbnail load without interrupting it if it is already running, and
     * forgets it.
     */
    public void cancelLoading() {
        if (loadTask != null) {
            loadTask.cancel(false);
            loadTask = null;
        }
    }

    /**
     * Rebuilds recentTasks from the activity manager's recent tasks, keeping only tasks whose
     * package runs in a live process other than this app's. It also marks locked items, may create
     * a thumbnail load, and refreshes the home packages, protected processes and kept pids. The
     * returned list is the stored field itself, so later removeTask and killUnlockedTasks calls
     * change the caller's list too.
     */
    ArrayList<TaskInfo> loadRecentTasks() {
        cancelLoading();
        recentTasks = new ArrayList<TaskInfo>();

        PackageManager pm = mContext.getPackageManager();
        ActivityManager am = ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE));
        // Asks for up to 1001 recent tasks and skips ones that are unavailable.
        List<ActivityManager.RecentTaskInfo> tasks = am.getRecentTasks(1001,
                ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        ActivityInfo homeInfo = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).resolveActivityInfo(pm, 0);

        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();

        HashSet<String> recentResolvedPackages = new HashSet<String>();

        int numTasks = tasks.size();
        int processedTaskCount = 0;
        // The index starts at 1, so the first recent task is never listed; its package is kept as
        // a home package further down.
        int index = 1;

        // A null result means nothing was saved; it is replaced by an empty set so the contains
        // checks below work.
        lockedPackages = RecentTasksLoader.loadLockedTasks(mContext, "pref_locked_tasks", null);
        if (lockedPackages == null) {
            lockedPackages = new HashSet<String>();
        }

        packageCounts = queryLauncherPackageCounts(mContext);

        // Stops at the end of the list or after 1001 items have been added.
        while (index < numTasks && processedTaskCount < 1001) {
            ActivityManager.RecentTaskInfo recentInfo = tasks.get(index);

            // Skips tasks whose base intent the hidden-apps view contains.
            if (HideAppsView.containsIntent(recentInfo.baseIntent)) {
                ++index;
                continue;
            }

            Intent intent = recentInfo.baseIntent;
            // Skips tasks whose base intent has no action.
            if (intent.getAction() == null) {
                ++index;
                continue;
            }

            TaskInfo item = createTaskItem(recentInfo.id, 0, recentInfo.baseIntent, recentInfo.origActivity, "", homeInfo);

            if (item == null) {
                ++index;
                continue;
            }

            String packageName = item.intent.getComponent().getPackageName();

            // The lock lookup uses the same key form as toggleLock and LockedTasksSaver: the
            // component for a multi-activity package, the package name otherwise.
            if (isMultiActivityPackage(packageName)) {
                if (lockedPackages.contains(item.intent.getComponent().flattenToString())) {
                    item.locked = true;
                }
            } else {
                if (lockedPackages.contains(item.intent.getComponent().getPackageName())) {
                    item.locked = true;
                }
            }

            boolean shouldAddItem = false;
            boolean packageActive = false;

            // An item is added only if some running process lists its package, has the item's
            // process name, and is not this app's own process. The inner break leaves only the
            // package loop, so the outer break ends the scan once a match is found.
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                for (String pkg : processInfo.pkgList) {
                    if ((item.packageName.equals(pkg)) && item.processName.equals(processInfo.processName) && !item.processName.equals(mContext.getApplicationInfo().processName)) {
                        packageActive = true;
                        break;
                    }
                }

                if (packageActive) {
                    shouldAddItem = true;
                    break;
                }
            }

            if (shouldAddItem) {
                recentTasks.add(item);
                ++processedTaskCount;
            }

            ++index;
        }

        if (loadThumbnails) {
            // The thumbnail load gets a copy, so later removals from recentTasks do not change its
            // list.
            startThumbnailLoad(new ArrayList<TaskInfo>(recentTasks));
        }

        String defaultHomePackage = homeInfo == null ? null : homeInfo.packageName;
        // Takes the package of the first recent task, which the loop above skipped.
        String curSystemAlivePkg = tasks.size() > 0 ? tasks.get(0).baseIntent.getComponent().getPackageName() : null;
        String defaultInputMethod = Settings.Secure.getString(mContext.getContentResolver(), "default_input_method");
        // The setting holds a package and class joined by a slash, and only the package part is
        // kept; for example, a.b/.C becomes a.b.
        if (defaultInputMethod != null && defaultInputMethod.indexOf("/") > 0) {
            defaultInputMethod = defaultInputMethod.substring(0, defaultInputMethod.indexOf("/"));
        }
        // Kept pids are derived from homePackages and protectedProcesses, so both are refreshed
        // before updateKeptPids runs.
        updateHomePackages(defaultHomePackage, curSystemAlivePkg, defaultInputMethod);
        initProtectedProcesses();
        updateKeptPids(lockedPackages);
        return recentTasks;
    }

    /**
     * Creates a load task only for two or more items and stores it so cancelLoading can cancel it;
     * with zero or one item no task is created.
     */
    private void startThumbnailLoad(ArrayList<TaskInfo> taskItems) {
        if (taskItems.size() > 0 && taskItems.size() > 1) {
            loadTask = new LoadTasksTask(this, taskItems);
        }
    }

    /**
     * Flips an item's lock, adds or removes its key in lockedPackages, persists the whole set, and
     * recomputes the kept pids so the next clear honours the change.
     */
    public void toggleLock(TaskInfo item) {
        item.locked = !item.locked;

        String packageName = item.intent.getComponent().getPackageName();
        if (item.locked) {
            if (isMultiActivityPackage(packageName)) {
                lockedPackages.add(item.intent.getComponent().flattenToString());
            } else {
                lockedPackages.add(packageName);
            }
        } else {
            if (isMultiActivityPackage(packageName)) {
                lockedPackages.remove(item.intent.getComponent().flattenToString());
            } else {
                lockedPackages.remove(packageName);
            }
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        saveLockedTasks(editor, "pref_locked_tasks", lockedPackages);
        editor.apply();

        // The field is then replaced by a copy, so later toggles change the copy and not the set
        // passed to saveLockedTasks.
        lockedPackages = new HashSet<String>(lockedPackages);

        updateKeptPids(lockedPackages);
    }

    /**
     * A package missing from packageCounts counts as having a single activity; packageCounts must
     * already be filled by loadRecentTasks.
     */
    private boolean isMultiActivityPackage(String packageName) {
        return packageCounts.containsKey(packageName) && packageCounts.get(packageName).intValue() > 1;
    }

    /**
     * Drops an item from the list and kills its package's background processes. It then finds the
     * first running process that lists the package. Unless that process also hosts the package of
     * another listed task, the package is killed again. If no running process lists the package,
     * it stops after the first kill.
     */
    public void removeTask(TaskInfo item) {
        ActivityManager am = ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE));
        recentTasks.remove(item);

        String packageName = item.intent.getComponent().getPackageName();
        am.killBackgroundProcesses(packageName);

        ActivityManager.RunningAppProcessInfo processInfo = null;
        for (ActivityManager.RunningAppProcessInfo proc : am.getRunningAppProcesses()) {
            for (String pkg : proc.pkgList) {
                if (packageName.equals(pkg)) {
                    processInfo = proc;
                    break;
                }
            }

            if (processInfo != null) {
                break;
            }
        }

        if (processInfo == null) {
            return;
        }

        for (TaskInfo runningTask : recentTasks) {
            for (String pkg : processInfo.pkgList) {
                if (pkg.equals(runningTask.packageName)) {
                    return;
                }
            }
        }

        killProcess(am, packageName);
    }

    /**
     * Removes every unlocked item from the list, then kills the background processes of the first
     * package of each running process whose pid is not in keptPids. Kept pids reflect the last
     * loadRecentTasks or toggleLock call.
     */
    public void killUnlockedTasks() {
        ActivityManager am = ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE));

        if (recentTasks != null) {
            // Iterates from the end so that removing by index does not shift items not yet
            // visited.
            for (int i = recentTasks.size() - 1; i >= 0; --i) {
                if (!recentTasks.get(i).locked) {
                    recentTasks.remove(i);
                }
            }
        }

        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                // Processes with an empty package list are left alone; for the rest, only the
                // first listed package is killed.
                if (!this.keptPids.contains(processInfo.pid) && processInfo.pkgList.length > 0) {
                    Log.i("RecentTasksLoader", "kill " + processInfo.processName);
                    killProcess(am, processInfo.pkgList[0]);
                }
            }
        }
    }

    private void killProcess(ActivityManager am, String packageName) {
        am.killBackgroundProcesses(packageName);
    }

    /**
     * Null arguments are skipped, so the list holds zero to three packages; duplicates do no harm
     * because updateKeptPids copies the list into a set.
     */
    private void updateHomePackages(String defaultHomePackage, String curSystemAlivePkg, String defaultInputMethod) {
        homePackages.clear();
        if (defaultHomePackage != null) {
            homePackages.add(defaultHomePackage);
        }
        if (curSystemAlivePkg != null) {
            homePackages.add(curSystemAlivePkg);
        }
        if (defaultInputMethod != null) {
            homePackages.add(defaultInputMethod);
        }
    }

    /**
     * Refills the fixed list of process names whose pids updateKeptPids always keeps, whatever
     * packages they host.
     */
    private void initProtectedProcesses() {
        protectedProcesses.clear();
        protectedProcesses.add("android.process.acore");
        protectedProcesses.add("system");
        protectedProcesses.add("system:ui");
        protectedProcesses.add("com.android.systemui");
        protectedProcesses.add("com.android.settings");

        protectedProcesses.add("android.process.media");

        protectedProcesses.add("com.sec.android.provider.logsprovider");
        protectedProcesses.add("com.sec.android.provider.badge");
        protectedProcesses.add("com.sec.android.app.samsungapps");
        protectedProcesses.add("com.samsung.android.walletmanager");
    }

    /**
     * A running process is kept if it is this process, has a protected name, or lists any home or
     * locked package. A lock entry that parses as a flattened component is reduced to its package:
     * a.b/a.b.Main keeps a.b, while a plain a.b has no slash and is used as is.
     */
    private void updateKeptPids(Set<String> lockedPackages) {
        keptPids.clear();

        Context context = mContext;
        HashSet<String> toBeKept = new HashSet<String>(homePackages);

        for (String locked : lockedPackages) {
            ComponentName componentName;
            if ((componentName = ComponentName.unflattenFromString(locked)) != null) {
                toBeKept.add(componentName.getPackageName());
            } else {
                toBeKept.add(locked);
            }
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            if (processInfo.pid == android.os.Process.myPid() || protectedProcesses.contains(processInfo.processName)) {
                keptPids.add(processInfo.pid);
                continue;
            }

            for (String pkg : processInfo.pkgList) {
                if (toBeKept.contains(pkg)) {
                    keptPids.add(processInfo.pid);
                    break;
                }
            }
        }
    }

    /**
     * Reads the semicolon-separated lock string under the key. When the string is non-empty and
     * lockedTasks is null, returns a new set of its non-empty parts; for example, a.b;c.d/c.d.M;
     * gives {a.b, c.d/c.d.M}. Otherwise lockedTasks is returned unchanged, so a null argument with
     * nothing saved gives null.
     */
    public static Set<String> loadLockedTasks(Context context, String key, Set<String> lockedTasks) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String savedVal = sp.getString(key, "");
        if (!savedVal.isEmpty()) {
            String[] splitedVal = savedVal.split(";");
            if (lockedTasks == null) {
                lockedTasks = new HashSet<String>();

                for (String entry : splitedVal) {
                    // Drops empty pieces, such as one left by a leading or doubled semicolon.
                    if (!entry.isEmpty()) {
                        lockedTasks.add(entry);
                    }
                }
            }
        }

        return lockedTasks;
    }

    /**
     * Joins the entries, each followed by a semicolon, and puts the result under the key; the
     * caller must still apply or commit the editor. lockedTasks must not be null. An empty set
     * writes an empty string, which loadLockedTasks reads back as nothing saved.
     */
    public static SharedPreferences.Editor saveLockedTasks(SharedPreferences.Editor editor, String key, Set<String> lockedTasks) {
        boolean notNull;
        if (lockedTasks != null) {
            notNull = true;
        } else {
            notNull = false;
        }

        boolean notEmpty;
        if (lockedTasks.isEmpty()) {
            notEmpty = false;
        } else {
            notEmpty = true;
        }

        if (notNull | notEmpty) {
            Object[] objArray = lockedTasks.toArray();
            String val = "";

            // In the set's iteration order, {a.b, c.d} gives a.b;c.d; as the stored string.
            for (Object obj : objArray) {
                String strVal = val + obj.toString();
                val = strVal + ";";
            }

            editor.putString(key, val);
        }

        return editor;
    }

    /**
     * Counts, per package, the activities matching MAIN with the LAUNCHER category; a package with
     * two launcher entries maps to 2. A package with no launcher activity is absent from the map.
     */
    public static HashMap<String, Integer> queryLauncherPackageCounts(Context context) {
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> resolveInfos = AppUtils.queryActivities(context, intent, 0, true);

        HashMap<String, Integer> packageCount = new HashMap<String, Integer>();
        for (ResolveInfo resolveInfo : resolveInfos) {
            String pkgName = resolveInfo.activityInfo.packageName;
            if (packageCount.containsKey(pkgName)) {
                packageCount.put(pkgName, packageCount.get(pkgName) + 1);
            } else {
                packageCount.put(pkgName, 1);
            }
        }

        return packageCount;
    }
}
