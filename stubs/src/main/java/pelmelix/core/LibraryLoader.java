package pelmelix.core;

import android.content.Context;

/**
 * Stand-in for the spam-filter SDK's native library loader (pelmelix, see PELMELIXContext).
 */
public final class LibraryLoader {
    private LibraryLoader() {
    }

    /** Whether the library of that name was loaded; false for no name or a library not found. */
    public static boolean loadLibrary(Context context, String name) {
        if (name == null) {
            return false;
        }
        try {
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }
}
