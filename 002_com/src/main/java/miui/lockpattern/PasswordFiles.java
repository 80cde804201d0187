package miui.lockpattern;

import android.os.Environment;
import android.os.FileObserver;

import java.io.File;

/**
 * The password files of the device's lock settings in the system folder, by type: 0 the screen
 * lock, 1 the privacy password that guards the private messages (CONFIRM_SMS_PASSWORD). A file
 * with content means a password is set. One observer of the folder keeps the flags current.
 */
class PasswordFiles {
    static final String DIR = new File(Environment.getDataDirectory(), "system").getPath();
    static final PasswordFile[] passwordFiles = {
            new PasswordFile("lock ", "password.key"),
            new PasswordFile("privacy ", "sms_password.key"),
    };
    private static PasswordFileObserver sObserver;

    private PasswordFiles() {
    }

    /** The file of the type, its flag read on first use and kept current from then on. */
    static synchronized PasswordFile get(int type) {
        if (sObserver == null) {
            sObserver = new PasswordFileObserver(DIR, FileObserver.CLOSE_WRITE | FileObserver.CREATE
                    | FileObserver.DELETE | FileObserver.MOVED_FROM | FileObserver.MOVED_TO);
            for (PasswordFile file : passwordFiles) {
                file.passwordFilePath = new File(DIR, file.passwordFileName).getPath();
                file.fileObserver = sObserver;
                file.hasPassword.set(new File(file.passwordFilePath).length() > 0);
            }
            // Without the folder (a host other than the device) there is nothing to watch.
            if (new File(DIR).isDirectory()) {
                sObserver.startWatching();
            }
        }
        return passwordFiles[type];
    }
}
