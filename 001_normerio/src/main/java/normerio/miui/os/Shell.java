package normerio.miui.os;

import android.util.Log;

import java.io.IOException;

/**
 * Runs shell commands of the app's own user.
 */
public class Shell {
    private static final String TAG = "Shell";

    private Shell() {
    }

    /**
     * Runs the command that the format and arguments make (String.format) with sh, and waits for
     * it; false when it could not run or exited with an error.
     */
    public static boolean run(String format, Object... args) {
        String command = String.format(format, args);
        try {
            Process process = new ProcessBuilder("sh", "-c", command).redirectErrorStream(true).start();
            process.getInputStream().close();
            return process.waitFor() == 0;
        } catch (IOException e) {
            Log.w(TAG, "cannot run " + command, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return false;
    }
}
