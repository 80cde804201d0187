/*
 * Fetches the PackageInfo for one package as a ResultTask, using the same two-attempt retry as the
 * other package-manager tasks. A missing package, an interrupt during the wait, or a reported
 * failure in single-attempt mode gives null, and the fallback is null as well. The caller turns
 * that null into NameNotFoundException.
 */
package pelmelix.core;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

final class PackageInfoTask extends ResultTask<PackageInfo> {
    final PackageManager packageManager;
    final String packageName;
    final int flags;
    final boolean singleAttempt;

    PackageInfoTask(PackageManager packageManager, String packageName, int flags, boolean singleAttempt) {
        this.packageManager = packageManager;
        this.packageName = packageName;
        this.flags = flags;
        this.singleAttempt = singleAttempt;
    }

    @Override
    public PackageInfo getFallback() {
        return queryFallback();
    }

    @Override
    public PackageInfo runInBackground() {
        return queryPackageInfo();
    }

    public PackageInfo queryPackageInfo() {
        PackageInfo packageInfo = null;
        int count = 0;
        // Example: the first attempt throws, so handleRetryException sees count 0 and only prints
        // it. The count then becomes 1, the caches are cleared and the thread sleeps two seconds.
        // If the second attempt throws too, handleRetryException sees 1 and throws a wrapped
        // exception out of the task.
        while (count < 2) {
            try {
                packageInfo = packageManager.getPackageInfo(packageName, flags);
                break;
            } catch (PackageManager.NameNotFoundException e1) {
                break;
            } catch (RuntimeException e) {
                if (singleAttempt) {
                    PackageManagerHelper.reportException(e);
                    break;
                }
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
        return packageInfo;
    }

    public PackageInfo queryFallback() {
        return null;
    }
}
