/*
 * Asks the system to kill the background processes of two hard-coded packages, skipping each one
 * that is not installed.
 */
package ming.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

public class ProcessUtil {
	
	public static void killOccupiedAppsIfNeeded(Context context) {
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager pm = context.getPackageManager();
		String[] occupiedApps = {"com.tencent.pb", "com.cootek.smartdialer"};
		
		for (String pkg : occupiedApps) {
			try {
				// getPackageInfo throws NameNotFoundException for a missing package, which skips
				// the kill call for that package only.
				pm.getPackageInfo(pkg, 0);
				am.killBackgroundProcesses(pkg);
			} catch (PackageManager.NameNotFoundException e) {
				//ignore
			}
		}
	}

}
