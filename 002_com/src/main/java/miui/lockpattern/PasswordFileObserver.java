package miui.lockpattern;

import android.os.FileObserver;
import android.util.Log;

import java.io.File;

/**
 * Refreshes the cached "has password" flag of every password file whose name
 * matches the changed path.
 */
class PasswordFileObserver extends FileObserver {
    public PasswordFileObserver(String path, int mask) {
        super(path, mask);
    }

    @Override
    public void onEvent(int event, String path) {
        for (PasswordFile passwordFile : PasswordFiles.passwordFiles) {
            // FileObserver gives the path relative to the watched directory, and it may be null,
            // in which case equals simply returns false.
            if (passwordFile.passwordFileName.equals(path)) {
                Log.d("MiuiLockPatternUtils", passwordFile.mTag + "password file changed");
                // A missing file has length 0, so it counts the same as an empty file: no
                // password.
                passwordFile.hasPassword.set(new File(passwordFile.passwordFilePath).length() > 0);
            }
        }
    }
}
