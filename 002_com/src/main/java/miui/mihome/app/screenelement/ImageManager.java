package miui.mihome.app.screenelement;

import android.content.Context;

/**
 * The one shared manager of a process that screen elements reach through
 * ScreenElement.getImageManager().
 */
public class ImageManager {
    private static ImageManager sInstance;
    private final Context mContext;

    private ImageManager(Context context) {
        this.mContext = context;
    }

    public static synchronized ImageManager getInstance(Context context) {
        if (sInstance == null) {
            Context app = context.getApplicationContext();
            sInstance = new ImageManager(app != null ? app : context);
        }
        return sInstance;
    }
}
