/*
 * Looks up the ApplicationInfo for one package as a ResultTask, and tries the lookup again when
 * the package manager throws a runtime error. The background step makes at most two attempts.
 * Between them, PackageManagerHelper counts the failure, clears cached package-manager references
 * and waits two seconds. A missing package, an interrupt during the wait, or a reported failure in
 * single-attempt mode gives null, and the fallback is null too.
 */
package pelmelix.core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

final class ApplicationInfoTask extends ResultTask<ApplicationInfo> {
    final PackageManager packageManager;
    final String packageName;
    final int flags;
    /**
     * When true, the first runtime failure is reported through
     * PackageManagerHelper.reportException and the lookup gives up with null instead of retrying.
     */
    final boolean singleAttempt;

    ApplicationInfoTask(PackageManager packageManager, String packageName, int flags, boolean singleAttempt) {
        this.packageManager = packageManager;
        this.packageName = packageName;
        this.flags = flags;
        this.singleAttempt = singleAttempt;
    }

    @Override
    public ApplicationInfo getFallback() {
        return queryFallback();
    }

    @Override
    public ApplicationInfo runInBackground() {
        return queryApplicationInfo();
    }

    public ApplicationInfo queryApplicationInfo() {
        ApplicationInfo applicationInfo = null;
        int count = 0;
        while (count < 2) {
            try {
                applicationInfo = packageManager.getApplicationInfo(packageName, flags);
                break;
            } catch (PackageManager.NameNotFoundException e1) {
                // A missing package is not retried; it leaves applicationInfo null, and
                // PackageManagerHelper.getApplicationInfo turns that null back into
                // NameNotFoundException.
                break ;
            } catch (RuntimeException e) {
                if (singleAttempt) {
                    PackageManagerHelper.reportException(e);
                    break;
                }
                // With count 0 this only prints the trace. With count 1, or once the process-wide
                // retry count has passed its limit, it throws a wrapped exception out of the task,
                // so a second sleep never happens.
                PackageManagerHelper.handleRetryException(count, e);
                count++;
                PackageManagerHelper.retryCount++;
                PackageManagerHelper.clearPackageManagerCache();
                try {
                    Thread.sleep(PackageManagerHelper.retryDelayMs);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return applicationInfo;
    }

    public ApplicationInfo queryFallback() {
        return null;
    }
}
