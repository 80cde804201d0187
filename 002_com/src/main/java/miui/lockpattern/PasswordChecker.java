package miui.lockpattern;

import android.content.Context;

/** Tells whether a password of one type (see PasswordFiles) is set on the device. */
public class PasswordChecker {
    private final PasswordFile mFile;

    public PasswordChecker(Context context, int type) {
        mFile = PasswordFiles.get(type);
    }

    public boolean isPasswordSet() {
        return mFile.hasPassword.get();
    }
}
