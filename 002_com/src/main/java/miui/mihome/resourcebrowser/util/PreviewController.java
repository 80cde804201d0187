package miui.mihome.resourcebrowser.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.List;

import miui.mihome.resourcebrowser.model.PathEntry;
import miui.mihome.resourcebrowser.view.FullScreenListener;
import miui.mihome.resourcebrowser.view.ResourceScreenView;

/**
 * The preview pager of the fragment-based detail: one screen per preview in the screen view, an
 * optional info page before them, the current screen and its neighbours loaded (local files at
 * once, online ones downloaded to their local path first). Tapping a preview enters full screen,
 * which hides the rest of the preview's container and tells the callback; exitFullScreen undoes it.
 */
public class PreviewController implements LoadCallback {
    final Activity activity;
    private final boolean online;
    private final ViewGroup container;
    final ResourceScreenView screenView;
    private final ImageView sdCardNotReady;
    private final List<PathEntry> previews = new ArrayList<>();
    private final BitmapLoader bitmapLoader = new BitmapLoader(3);
    private FullScreenListener callback;
    private View infoView;
    private boolean fullScreen;
    // The screen asked for before there were screens to show it (a restored screen index).
    private int requestedScreen;
    // The image loader of ImageJobListener's jobs; this pager loads through bitmapLoader and sets none.
    AsyncImageLoader imageLoader;

    public PreviewController(Activity activity, boolean online, ViewGroup container, ResourceScreenView screenView, ImageView sdCardNotReady) {
        this.activity = activity;
        this.online = online;
        this.container = container;
        this.screenView = screenView;
        this.sdCardNotReady = sdCardNotReady;
        bitmapLoader.setLoadListener(this);
    }

    public void setCallback(FullScreenListener callback) {
        this.callback = callback;
    }

    /** Rebuilds the screens: the info page (if one was added) first, then one per preview. */
    public void setPreviews(List<PathEntry> entries) {
        int screen = screenView.getScreenCount() > 0 ? getCurrentScreen() : requestedScreen;
        previews.clear();
        screenView.removeAllScreens();
        if (infoView != null) {
            previews.add(null);
            screenView.addView(infoView);
        }
        if (entries != null) {
            for (PathEntry entry : entries) {
                previews.add(entry);
                FrameLayout frame = new FrameLayout(activity);
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageResource(R.drawable.resource_preview_bg);
                imageView.setOnClickListener(v -> enterFullScreen());
                frame.addView(imageView);
                screenView.addView(frame);
            }
        }
        // Local previews need the storage; its absence is shown instead of empty screens.
        if (sdCardNotReady != null) {
            boolean ready = online || Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            sdCardNotReady.setVisibility(ready ? View.GONE : View.VISIBLE);
        }
        screenView.setSeekBarVisibility(screenView.getScreenCount() > 1 ? View.VISIBLE : View.GONE);
        setCurrentScreen(screen);
    }

    public void setCurrentScreen(int index) {
        requestedScreen = index;
        screenView.setCurrentScreen(index);
        loadAround(getCurrentScreen());
    }

    public int getCurrentScreen() {
        return screenView.getCurrentScreenIndex();
    }

    /** The preview of the current screen; null on the info page or without previews. */
    public PathEntry getCurrentPreview() {
        int index = getCurrentScreen();
        return index >= 0 && index < previews.size() ? previews.get(index) : null;
    }

    /** Puts a page before the previews; it shows from the next setPreviews on. */
    public void addInfoView(View view) {
        infoView = view;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    private void enterFullScreen() {
        if (fullScreen || (callback != null && callback.intereptEnterFullScreenEvent())) {
            return;
        }
        fullScreen = true;
        setSiblingsVisibility(View.GONE);
        if (callback != null) {
            callback.onEnterFullScreenScreenMode();
        }
    }

    public void exitFullScreen() {
        if (!fullScreen) {
            return;
        }
        fullScreen = false;
        setSiblingsVisibility(View.VISIBLE);
        if (callback != null) {
            callback.onEnterNormalScreenMode();
        }
    }

    private void setSiblingsVisibility(int visibility) {
        if (container == null) {
            return;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child != screenView && child != sdCardNotReady) {
                child.setVisibility(visibility);
            }
        }
    }

    public void release() {
        bitmapLoader.clearCache(true);
    }

    private void loadAround(int position) {
        bitmapLoader.setCurrentPosition(position);
        for (int i = position - 1; i <= position + 1; i++) {
            load(i);
        }
    }

    void load(int position) {
        if (position < 0 || position >= previews.size() || previews.get(position) == null) {
            return;
        }
        PathEntry entry = previews.get(position);
        Bitmap bitmap = bitmapLoader.getCachedBitmap(entry.getLocalPath());
        if (bitmap != null) {
            ((ImageView) ((ViewGroup) screenView.getScreen(position)).getChildAt(0)).setImageBitmap(bitmap);
        } else {
            bitmapLoader.loadAsync(entry.getLocalPath(), entry.getOnlinePath(), position);
        }
    }

    /** The screens kept loaded: the current one and its neighbours (ImageJobListener asks). */
    boolean isPreviewVisible(int position) {
        return Math.abs(position - getCurrentScreen()) < 2;
    }

    private int indexOf(String localPath) {
        for (int i = 0; i < previews.size(); i++) {
            if (previews.get(i) != null && TextUtils.equals(previews.get(i).getLocalPath(), localPath)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onLoaded(boolean success, String onlinePath, String localPath) {
        int position = indexOf(localPath);
        if (success && position >= 0 && Math.abs(position - getCurrentScreen()) < 2) {
            load(position);
        }
    }

    @Override
    public void onFailed(boolean success, String onlinePath, String localPath) {
        onLoaded(success, onlinePath, localPath);
    }
}
