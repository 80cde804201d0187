package selterix.system;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What the daemon watches for the bound launcher icons: the other apps' dialer (first), contacts
 * (second) and messaging (third) screens, each only while its icon is bound, and the
 * ActivityMonitor that opens this app's screen in their place.
 */
public class BindManager {
    private static BindManager sInstance;

    private final Context mContext;
    private boolean mFirstBound;
    private boolean mSecondBound;
    private boolean mThirdBound;
    private ActivityMonitor mMonitor;

    private BindManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized BindManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BindManager(context);
        }
        return sInstance;
    }

    public void setFirstBound(boolean bound) {
        mFirstBound = bound;
    }

    public void setSecondBound(boolean bound) {
        mSecondBound = bound;
    }

    public void setThirdBound(boolean bound) {
        mThirdBound = bound;
    }

    public synchronized boolean isMonitoring() {
        return mMonitor != null;
    }

    public synchronized void startMonitoring() {
        if (mMonitor == null) {
            mMonitor = new ActivityMonitor(mContext);
            mMonitor.start();
        }
    }

    public synchronized void stopMonitoring() {
        if (mMonitor != null) {
            mMonitor.stop();
            mMonitor = null;
        }
    }

    /** The dialer screens of other apps, or none while the dialer icon is not bound. */
    public Set<String> getFirstActivityClasses() {
        return mFirstBound ? handlers(new Intent(Intent.ACTION_DIAL)) : Collections.<String>emptySet();
    }

    /** The contacts screens of other apps, or none while the contacts icon is not bound. */
    public Set<String> getSecondActivityClasses() {
        return mSecondBound ? handlers(new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI))
                : Collections.<String>emptySet();
    }

    /** The messaging screens of other apps, or none while the messaging icon is not bound. */
    public Set<String> getThirdActivityClasses() {
        return mThirdBound ? handlers(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")))
                : Collections.<String>emptySet();
    }

    private Set<String> handlers(Intent intent) {
        Set<String> classes = new HashSet<String>();
        List<ResolveInfo> infos = mContext.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : infos) {
            if (!mContext.getPackageName().equals(info.activityInfo.packageName)) {
                classes.add(info.activityInfo.name);
            }
        }
        return classes;
    }
}
