/*
 * Holds the state for one watched password file: a log tag, its name and path, an observer, and an
 * atomic flag for whether a password is set.
 */
package miui.lockpattern;

import android.os.FileObserver;

import java.util.concurrent.atomic.AtomicBoolean;

public class PasswordFile {
    public final AtomicBoolean hasPassword = new AtomicBoolean(false);
    public String mTag;
    public String passwordFileName;
    public String passwordFilePath;
    public FileObserver fileObserver;

    public PasswordFile(String tag, String fileName) {
        mTag = tag;
        passwordFileName = fileName;
    }
}
