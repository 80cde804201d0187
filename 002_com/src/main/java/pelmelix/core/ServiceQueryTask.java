/*
 * Lists the services that match an Intent, as a ResultTask, with the same two-attempt retry used
 * for package lookups. No NameNotFoundException branch exists here; the result is whatever
 * queryIntentServices returns, or null after a reported failure or an interrupt. Between attempts
 * PackageManagerHelper counts the failure, clears cached package managers and waits two seconds.
 */
package pelmelix.core;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

final class ServiceQueryTask extends ResultTask<List<ResolveInfo>> {
    final PackageManager packageManager;
    final Intent intent;
    final int flags;
    final boolean singleAttempt;

    ServiceQueryTask(PackageManager packageManager, Intent intent, int flags, boolean singleAttempt) {
        this.packageManager = packageManager;
        this.intent = intent;
        this.flags = flags;
        this.singleAttempt = singleAttempt;
    }

    @Override
    public List<ResolveInfo> getFallback() {
        return queryFallback();
    }

    @Override
    public List<ResolveInfo> runInBackground() {
        return queryServices();
    }

    public List<ResolveInfo> queryServices() {
        List<ResolveInfo> list = null;
        int count = 0;
        while (count < 2) {
            try {
                list = packageManager.queryIntentServices(intent, flags);
                break;
            } catch (RuntimeException e) {
                if (singleAttempt) {
                    PackageManagerHelper.reportException(e);
                    break;
                }
                // At count 1, or past the process-wide limit, this throws out of the task instead
                // of returning.
                PackageManagerHelper.handleRetryException(count, e);
                count++;
                PackageManagerHelper.retryCount++;
                PackageManagerHelper.clearPackageManagerCache();
                try {
                    Thread.sleep(PackageManagerHelper.retryDelayMs);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                    // Restores the interrupt flag so the calling thread still sees it after the
                    // loop ends with null.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return list;
    }

    public List<ResolveInfo> queryFallback() {
        return null;
    }
}
