/*
 * Screen and static helpers that track which home activity the system prefers. Candidates are all
 * activities resolving MAIN with DEFAULT and HOME, sorted by label, and the current home is the
 * first candidate found among the package manager's preferred activities, or null. On each resume
 * the screen recomputes this and updates two buttons: clearing is enabled only when some home is
 * preferred, setting only when none is. An icon marks when the preferred home is this package's
 * launcher. The static helpers let other code test or reset that preference without the screen.
 */
package com.miui.home.main;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.launcher2.Launcher;
import com.miui.mihome.VirtualHomeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class LockHomeKeyActivity extends  Activity {
    /**
     * Entry for this package's launcher, used only to compare its component against the current
     * home.
     */
    private ActivityEntry miHomeEntry;
    private Button clearHomeButton;
    private ImageView clearHomeIcon;
    /**
     * Null when no candidate is preferred; the dialog listeners read it, so it must be current
     * before they run.
     */
    ActivityEntry currentHome;
    private Button setHomeButton;
    private ImageView setHomeIcon;

    protected void onCreate(Bundle paramBundle) {
          super.onCreate(paramBundle);
          this.miHomeEntry = new ActivityEntry(getLauncherComponent(this), "MiHome");
          setContentView(com.miui.home.R.layout.lock_home_key);
          this.clearHomeButton = (Button)findViewById(com.miui.home.R.id.btn_clear_home);
          this.clearHomeButton.setOnClickListener(new ClearHomeClickListener(this));
          this.clearHomeIcon = ((ImageView)findViewById(com.miui.home.R.id.clear_home_image));
          this.setHomeButton = ((Button)findViewById(com.miui.home.R.id.btn_default_home));
          this.setHomeButton.setOnClickListener(new ChooseHomeClickListener(this));
          this.setHomeIcon = ((ImageView)findViewById(com.miui.home.R.id.set_home_image));
       }

       protected void onResume() {
          super.onResume();
          // Both update methods read currentHome, so it is refreshed first; doing this on every
          // resume picks up changes made in the system screens this activity opens.
          refreshCurrentHome();
          updateClearHomeViews();
          updateSetHomeViews();
       }

       private void refreshCurrentHome() {
         this.currentHome = getCurrentHome(this);
       }

       private void updateClearHomeViews() {
          boolean enabled = this.currentHome != null;
          this.clearHomeButton.setEnabled(enabled);
          // The icon is visible exactly when the button is disabled, that is, when no home is
          // preferred.
          this.clearHomeIcon.setVisibility( enabled ? View.INVISIBLE : View.VISIBLE);
       }

       private void updateSetHomeViews() {
            this.setHomeButton.setEnabled(this.currentHome == null);
            // isSameComponent returns false for a null current home, so with no preferred home
            // this icon stays hidden.
            this.setHomeIcon.setVisibility(this.miHomeEntry.isSameComponent(this.currentHome) ? View.VISIBLE : View.INVISIBLE);
       }

       public static ActivityEntry getCurrentHome(Context context) {
          ArrayList<ActivityEntry> candidates = getHomeCandidates(context);
          PackageManager packageManager = context.getPackageManager();
          ArrayList<ComponentName> preferredActivities = new ArrayList<ComponentName>();
          // A null package asks for preferred activities of all packages, and the filter list is
          // filled but never read.
          packageManager.getPreferredActivities(new ArrayList<IntentFilter>(), preferredActivities, null);
          // The outer loop follows the preferred order, so if several candidates are preferred the
          // one listed first wins, e.g. preferred [B, A] with candidates [A, B] returns B.
          Iterator<ComponentName> iterator = preferredActivities.iterator();
          while (iterator.hasNext()) {
                ComponentName preferred = iterator.next();
                Iterator<ActivityEntry> candidateIterator = candidates.iterator();
                while (candidateIterator.hasNext()) {
                      ActivityEntry activityEntry = candidateIterator.next();
                      if (activityEntry.componentName.equals(preferred))
                         return activityEntry;
                }
          }
          return null;
       }

       public static void clearOtherHomePreference(Context context) {
          PackageManager packageManager = context.getPackageManager();
          ActivityEntry activityEntry = getCurrentHome(context);
          ComponentName componentName = getLauncherComponent(context);
          // Acts only when some other home is preferred; with no preferred home, or with this
          // launcher preferred, nothing happens.
          if( (activityEntry != null ) && ( ! componentName.equals(activityEntry.componentName ))) {
             Log.i("LockHomeKeyActivity", "clearSystemPrefOtherHome");
             ComponentName virtualComponentName = new ComponentName(context.getPackageName(), VirtualHomeActivity.class.getName());
             // A second home activity of this package is enabled, a HOME intent is started, then
             // the component is reset to its default state, so the intent resolves while that
             // extra candidate exists.
             packageManager.setComponentEnabledSetting(virtualComponentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
             Intent intent = new Intent(Intent.ACTION_MAIN);
             intent.addCategory("android.intent.category.HOME");
             context.startActivity(intent);
             packageManager.setComponentEnabledSetting(virtualComponentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
         }
      }

       public static ComponentName getLauncherComponent(Context context) {
             return new ComponentName(context.getPackageName(), Launcher.class.getName());
       }

       public static boolean isLauncherPreferred(Context context) {
          PackageManager packageManager = context.getPackageManager();
          ArrayList<IntentFilter> filters = new ArrayList<IntentFilter>();
          ArrayList<ComponentName> preferredActivities = new ArrayList<ComponentName>();
          // Unlike getCurrentHome, this asks only for this package's preferred activities and
          // matches the launcher regardless of which filter it was preferred for.
          packageManager.getPreferredActivities(filters, preferredActivities, context.getPackageName());
          ComponentName launcher = getLauncherComponent(context);
          Iterator<ComponentName> iterator = preferredActivities.iterator();
          while (iterator.hasNext()) {
            if (launcher.equals(iterator.next())) {
              return true;
            }
          }
          return false;
       }

       public static boolean hasOtherHome(Context context) {
           context.getPackageManager();
           ActivityEntry entry = getCurrentHome(context);
           ComponentName compName = getLauncherComponent(context);
           // The same test as the guard in clearOtherHomePreference: true only when a preferred
           // home exists and is not this launcher.
           return ((( entry != null ) && ( ! compName.equals(entry.componentName) )));
       }

       private static ArrayList<ActivityEntry> getHomeCandidates(Context context) {
            PackageManager manager = context.getPackageManager();
            // An empty blacklist is passed, so no candidate is filtered out.
            ArrayList<ResolveInfo> arrayList = queryHomeActivities(manager,createHomeIntent(),new ArrayList<String>());
            ArrayList<ActivityEntry> candidates = new ArrayList<ActivityEntry>();
            Iterator iterator = arrayList.iterator();
            while (iterator.hasNext()) {
               ResolveInfo resolveInfo = (ResolveInfo)iterator.next();
               ActivityInfo activityInfo = resolveInfo.activityInfo;
               candidates.add(new ActivityEntry(new ComponentName(activityInfo.packageName, activityInfo.name), resolveInfo.loadLabel(manager).toString()));
            }
            return candidates;
       }

      private static Intent createHomeIntent() {
           return fillHomeIntent(null);
      }

      static Intent fillHomeIntent(Intent paramIntent) {
          if (paramIntent == null)
            paramIntent = new Intent();
          // Fills the given intent in place and returns it, so a caller can pass one that already
          // has a component set.
          paramIntent.setAction("android.intent.action.MAIN").addCategory("android.intent.category.DEFAULT").addCategory("android.intent.category.HOME");
          return paramIntent;
       }

       private static ArrayList<ResolveInfo> queryHomeActivities(PackageManager manager, Intent intent,ArrayList<String> blacklist) {
            // MATCH_DEFAULT_ONLY keeps only activities that declare the DEFAULT category.
            List<ResolveInfo> arrayList = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if(null != blacklist) {
               // Walks backwards so that removing index i shifts no entry still to be checked, and
               // the break stops after the first name match so the same index is never removed
               // twice.
               for(int i = arrayList.size() -1; i>=0; i--) {
                    ResolveInfo resolveInfo = arrayList.get(i);
                     Iterator<String> iterator = blacklist.iterator();
                       while (iterator.hasNext()) {
                             if (((String)iterator.next()).equals(resolveInfo.activityInfo.name)) {
                                 arrayList.remove(i);
                                break;
                              }
                      }
               }
       }
            if (arrayList.size() > 0)
               Collections.sort(arrayList, new ResolveInfo.DisplayNameComparator(manager));
             // Copies into an ArrayList to match the return type.
             return new ArrayList<ResolveInfo>(arrayList);
}
}
