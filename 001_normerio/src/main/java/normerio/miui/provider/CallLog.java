package normerio.miui.provider;

import android.net.Uri;

import miui.provider.MiuiCallLog;

/** The app's call log (authority miui_call_log), laid out as the framework's: its calls table. */
public final class CallLog {
    private CallLog() {
    }

    public static final class Calls {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(MiuiCallLog.CONTENT_URI, "calls");

        private Calls() {
        }
    }
}
