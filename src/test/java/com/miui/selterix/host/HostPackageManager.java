package com.miui.selterix.host;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * The host's package manager: as on a device, an intent's type is resolved from its content URI
 * (e.g. PICK of the contacts' phones, vnd.android.cursor.dir/phone_v2) before an activity is
 * looked up for it (Robolectric's matches the intent's own type alone); the rest as Robolectric's.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class HostPackageManager extends ShadowApplicationPackageManager {
    @Implementation
    @Override
    protected ResolveInfo resolveActivity(Intent intent, int flags) {
        String type = intent.resolveTypeIfNeeded(RuntimeEnvironment.getApplication().getContentResolver());
        return super.resolveActivity(type == null || intent.getType() != null ? intent
                : new Intent(intent).setDataAndType(intent.getData(), type), flags);
    }
}
