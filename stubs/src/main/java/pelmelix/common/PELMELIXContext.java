package pelmelix.common;

import android.app.Application;
import android.content.Context;

import com.tencent.tmsecure.common.TMSApplication;

/**
 * Stand-in for the spam-filter SDK's context holder (pelmelix, the obfuscated core of the SDK that
 * stubs/ tmsecure stands in for), which no package registry serves: the context and settings
 * that TMSApplication.init was given, and the kind of process that runs the code.
 */
public final class PELMELIXContext {
    private PELMELIXContext() {
    }

    public static Context getApplicationContext() {
        return TMSApplication.getApplicaionContext();
    }

    /** 1 in the application's main process, 3 in any other. */
    public static int processType() {
        Context context = getApplicationContext();
        return context != null && context.getPackageName().equals(Application.getProcessName()) ? 1 : 3;
    }

    public static String getStrFromEnvMap(String key) {
        return TMSApplication.getConfig(key);
    }
}
