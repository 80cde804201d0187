/*
 * Handles two bundled fonts in process-wide static state. Regular and bold TTFs are copied from
 * assets into a directory under the app's files dir. Each is then loaded once into a cached
 * Typeface and applied to text views. A view whose current typeface has the bold bit gets the bold
 * font; any other view gets the regular one. loadTypefaces must succeed before applyTypeface,
 * which otherwise logs an error and leaves the view unchanged.
 */
package selterix.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.TextView;

import com.miui.home.util.HomeUtils;
import com.miui.mihome.InitialUtils;

import java.io.File;

public class FontManager {
    public static final String TAG = FontManager.class.getSimpleName();
    private static Typeface boldTypeface;
    public static String assetFontsDir = "fonts";
    /**
     * These names begin with File.separator so that plain concatenation with a directory forms a
     * path, for example "fonts" + "/Miui-Bold.ttf".
     */
    public static String defaultFontsDir = (File.separator + "default_fonts");
    private static String boldFontFileName = (File.separator + "Miui-Bold.ttf");
    private static String fontsDirPath = null;
    private static String regularFontFileName = (File.separator + "Miui-Regular.ttf");
    private static Typeface regularTypeface;

    /**
     * The path is computed on the first call only, and later Context arguments are ignored.
     */
    public static String getFontsPath(Context context) {
        if (fontsDirPath == null) {
            fontsDirPath = context.getFilesDir().getAbsolutePath() + defaultFontsDir;
        }
        return fontsDirPath;
    }

    public static void copyFontsFiles(Context context) {
        int fontVersion = HomeUtils.getFontVersion(context);
        // Copies only when the font version is not FONT_VERSION_NONE and lies in 0..28; otherwise
        // nothing is written.
        if (fontVersion != HomeUtils.FONT_VERSION_NONE && fontVersion >= 0 && fontVersion <= 28) {
            try {
                File file = new File(getFontsPath(context));
                // File.delete fails on a non-empty directory, so this removes only a plain file or
                // an empty directory at that path.
                if(file.exists())
                    file.delete();
                Log.i(TAG, "copyFontsFile: " + getFontsPath(context));
                InitialUtils.copyAssetToFile(context.getAssets(), assetFontsDir + regularFontFileName, getFontsPath(context) + regularFontFileName);
                InitialUtils.copyAssetToFile(context.getAssets(), assetFontsDir + boldFontFileName, getFontsPath(context) + boldFontFileName);
            } catch (Exception e) {
                Log.e(TAG, "copyFontsFile failed", e);
            }
        }
    }

    public static void loadTypefaces(Context context) {
        // Copying happens only when the directory is missing, so files already present are not
        // refreshed here.
        if (!new File(getFontsPath(context)).exists()) {
            copyFontsFiles(context);
        }

        try {
            // Each Typeface is loaded at most once. If loading regular throws, bold is skipped
            // until a later call.
            if (regularTypeface == null) {
                regularTypeface = Typeface.createFromFile(getFontsPath(context) + regularFontFileName);
            }
            if (boldTypeface == null) {
                boldTypeface = Typeface.createFromFile(getFontsPath(context) + boldFontFileName);
            }
        } catch (Exception e) {
            Log.e(TAG, "loadTypeface failed", e);
        }
    }

    public static synchronized void applyTypeface(TextView textView) {
        int typeStyle = 0;
        synchronized (FontManager.class) {
            Typeface typeface = textView != null ? textView.getTypeface() : null;
            if (typeface != null) {
                typeStyle = typeface.getStyle();
            }
            if (textView == null || boldTypeface == null || regularTypeface == null) {
                Log.e(TAG, "setTypeface failed");
            } else {
                // Only the BOLD bit matters: BOLD_ITALIC (3) gets bold, while ITALIC (2) and a
                // view with no typeface get regular.
                textView.setTypeface((typeStyle & Typeface.BOLD) != 0 ? boldTypeface : regularTypeface);
            }
        }
    }

    /**
     * Same rule as the android.widget.TextView overload, for the ixtavex TextView.
     */
    public static synchronized void applyTypeface(ixtavex.android.widget.TextView textView) {
        int typeStyle = 0;
        synchronized (FontManager.class) {
            Typeface typeface = textView != null ? textView.getTypeface() : null;
            if (typeface != null) {
                typeStyle = typeface.getStyle();
            }
            if (textView == null || boldTypeface == null || regularTypeface == null) {
                Log.e(TAG, "setTypeface failed");
            } else {
                textView.setTypeface((typeStyle & Typeface.BOLD) != 0 ? boldTypeface : regularTypeface);
            }
        }
    }
}
