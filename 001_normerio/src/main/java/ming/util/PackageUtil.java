/*
 * Pins an Intent to the caller's own package by name and returns the same, now modified, Intent
 * object.
 */
package ming.util;

import android.content.Context;
import android.content.Intent;

public class PackageUtil {

	public static Intent processPackageScope(Context context, Intent intent) {
		intent.setPackage(context.getPackageName());
		return intent;
	}

}
