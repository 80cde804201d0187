package miui.mihome.app.screenelement;

import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * A decoded image of a screen-element resource as ResourceManager caches it. An entry with
 * mLoading set is the placeholder handed out while an async load is running.
 */
public class ImageEntry extends CachedBitmap {
    public final NinePatch mNinePatch;
    public boolean mLoading;
    public String mKey;
    public HashMap<String, WeakReference<ImageEntry>> mWeakRefCache;

    public ImageEntry() {
        this(null, null, null);
    }

    public ImageEntry(Bitmap bitmap, Rect padding, NinePatch ninePatch) {
        super(bitmap, padding);
        mNinePatch = ninePatch;
    }
}
