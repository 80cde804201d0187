/*
 * Shows a swipeable full-screen preview of the wallpapers in the inherited current group, with
 * buttons to download, crop, delete and apply. setupViews wires a WallpaperView, a slider, a
 * gesture detector and a BitmapLoader. refreshPreview then feeds the page at currentResourceIndex
 * through getPreviewPath and loadPreview. The resourceType and isLockscreen fields come from the
 * context extra and later from snapToScreen. They decide the preview width, the slider visibility,
 * the apply button text and which wallpaper applyWallpaper sets. The flipped thumbnail mode is
 * saved to shared preferences and restored by the next instance.
 */
package com.android.thememanager.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.thememanager.ThemeConstants;
import com.android.thememanager.util.ThemeUtils;
import com.android.thememanager.util.WallpaperApplier;
import com.android.thememanager.view.ApplyDialog;
import com.android.thememanager.view.HorzontalSliderView;
import com.android.thememanager.view.SliderListener;
import com.android.thememanager.view.TitleOperateView;
import com.android.thememanager.view.WallpaperListener;
import com.android.thememanager.view.WallpaperView;
import com.miui.selterix.R;

import com.xiaomi.common.library.utils.DeviceModels;

import ixtavex.android.app.AlertDialogBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import miui.mihome.cache.BitmapCache;
import miui.mihome.resourcebrowser.activity.ResourceDetailActivity;
import miui.mihome.resourcebrowser.model.PathEntry;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePaths;
import miui.mihome.resourcebrowser.util.BitmapLoader;
import miui.mihome.resourcebrowser.util.LoadCallback;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.resourcebrowser.view.ResourceScreenView;
import miui.mihome.resourcebrowser.view.ScreenSnapListener;
import normerio.miui.util.ImageUtils;
import normerio.miui.util.InputStreamLoader;

public class WallpaperDetailActivity extends ResourceDetailActivity implements ThemeConstants, ScreenSnapListener {
    /**
     * True exactly when resourceType is 4. initResourceType and snapToScreen keep the two fields
     * in step.
     */
    private boolean isLockscreen;
    private ImageView cropImageButton;
    private ImageView deleteImageButton;
    TextView downloadButton;
    private Button applyButton;
    private Button previewButton;
    GestureDetector gestureDetector;
    private BitmapLoader imageLoader;
    private ImageView maskImage;
    private ResourceScreenView screenMask;
    private ImageView previewBackground;
    /**
     * Preview size in pixels. The height is the screen height, and the width is set in setupViews
     * from the screen width.
     */
    private int previewHeight;
    private int previewWidth;
    private View operationBar;
    private HorzontalSliderView slider;
    private TitleOperateView titleOperateView;
    /**
     * True between enterCropMode and exitCropMode. onBackPressed reads it to leave crop mode
     * instead of the activity.
     */
    boolean isCropping = false;
    /**
     * The flipped state at the moment crop mode began, so exitCropMode can restore it.
     */
    private boolean thumbnailModeBeforeCrop;
    /**
     * Makes enterCropMode build the mask's child views only on its first call.
     */
    private boolean needsInit = true;
    WallpaperView wallpaperView;
    /**
     * Wallpaper target bits passed to applyWallpaper: 2 for desktop and 4 for lockscreen.
     */
    long resourceType;
    /**
     * A single listener shared by the preview, download, crop, delete and apply buttons.
     */
    private View.OnClickListener clickListener = new EntryListSupplier(this);


    @Override
    protected int getContentViewResId() {
        return R.layout.wallpaper_detail;
    }

    private void initResourceType() {
        // A missing extra gives 2, which leaves isLockscreen false and the activity in desktop
        // mode.
        this.resourceType = ((Long) this.resourceContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE", Long.valueOf(2))).longValue();
        this.isLockscreen = this.resourceType == 4;
    }

    @Override
    protected void setupViews() {
        // This must run first, because the preview width and the slider visibility below depend on
        // isLockscreen.
        initResourceType();
        // setPackage limits the broadcast to receivers in this app's own package.
        Intent intent = new Intent("com.miui.selterix_WALLPAPER_DETAIL_PREVIEW_SHOT_MAIN_SCREEN");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        Point point = new Point();
        point.x = getResources().getDisplayMetrics().widthPixels;
        point.y = getResources().getDisplayMetrics().heightPixels;
        // Lockscreen previews one screen width and desktop two. For example, a 1080 px wide screen
        // gives 1080 or 2160.
        this.previewWidth = (this.isLockscreen ? 1 : 2) * point.x;
        this.previewHeight = point.y;
        this.wallpaperView = (WallpaperView) findViewById(R.id.wallpaperView);
        this.wallpaperView.setListener(createPreviewCallback());
        this.wallpaperView.setSize(this.previewWidth, this.previewHeight);
        // Restores the flipped mode saved by saveThumbnailMode in an earlier instance; it is false
        // the first time.
        this.wallpaperView.setFlipped(getThumbnailModePref());
        this.slider = (HorzontalSliderView) findViewById(R.id.slider);
        this.slider.setListener(createSliderCallback());
        // The slider only appears for an unflipped desktop preview.
        this.slider.setVisibility((this.isLockscreen || this.wallpaperView.isFlipped()) ? View.INVISIBLE : View.VISIBLE);
        this.gestureDetector = new GestureDetector(this, new FilterItemListener(this));
        // The loader is asked for bitmaps at the preview size and reports results to the callback
        // from createLoaderCallback.
        this.imageLoader = new BitmapLoader(3);
        this.imageLoader.setRequestSize(this.previewWidth, this.previewHeight);
        this.imageLoader.setLoadListener(createLoaderCallback());
        // The context's preview width is twice the screen width even for lockscreen.
        // getResizedThumbnailUrl writes this number into thumbnail URLs.
        this.resourceContext.setPreviewImageWidth(point.x * 2);
        this.operationBar = findViewById(R.id.operationBar);
        this.previewButton = (Button) findViewById(R.id.previewButton);
        this.previewButton.setOnClickListener(this.clickListener);
        this.downloadButton = (TextView) findViewById(R.id.downloadButton);
        this.downloadButton.setOnClickListener(this.clickListener);
        this.cropImageButton = (ImageView) findViewById(R.id.crop_image_btn);
        this.cropImageButton.setOnClickListener(this.clickListener);
        this.deleteImageButton = (ImageView) findViewById(R.id.delete_image_btn);
        this.deleteImageButton.setOnClickListener(this.clickListener);
        this.applyButton = (Button) findViewById(R.id.apply_btn_in_preview);
        this.applyButton.setOnClickListener(this.clickListener);
        this.titleOperateView = (TitleOperateView) findViewById(R.id.title_operate_view);
        this.titleOperateView.setActionListener(this);
        this.screenMask = (ResourceScreenView) findViewById(R.id.screenMask);
        this.screenMask.setSnapListener(this);
        this.screenMask.setOnTouchListener(new ScreenTouchListener(this));
    }

    /**
     * The empty body without a super call means the parent's focus handling is not run.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    private void applyWallpaper(long type) {
        // Both flags start true, so a target whose bit is not set counts as applied. The reported
        // result is their AND: type 6 sets both wallpapers from the same meta path, and type 4
        // sets only the lockscreen.
        boolean isHomepageApplied = true;
        boolean isLockscreenApplied = true;
        String wallpaperPath = new ResourcePaths(this.currentResource, this.resourceContext).getMetaPath();
        // bit 2: desktop wallpaper, bit 4: lockscreen wallpaper
        if ((type & 2L) != 0) {
            isHomepageApplied = WallpaperApplier.setWallpaper(this, null, Uri.fromFile(new File(wallpaperPath)));
        }
        if ((type & 4L) != 0) {
            isLockscreenApplied = WallpaperApplier.saveLockscreen(this, null, Uri.fromFile(new File(wallpaperPath)));
        }
        ThemeUtils.notifyApplyResult(this, isHomepageApplied && isLockscreenApplied);
    }

    final void clearCacheAndApply(long type) {
        // Empties the shared BitmapCache singleton, not only this activity's loader cache, before
        // applying.
        BitmapCache.getInstance().clear();
        applyWallpaper(type);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // imageLoader stays null until setupViews has run, so this guard also protects the
        // wallpaperView call.
        if (this.imageLoader != null) {
            this.imageLoader.clearCache(false);
            this.wallpaperView.reset();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.imageLoader != null) {
            this.imageLoader.clearCache(true);
        }
        // This runs even when setupViews never ran, because saveThumbnailMode checks wallpaperView
        // itself.
        saveThumbnailMode();
    }

    private boolean getThumbnailModePref() {
        // Read once in setupViews; saveThumbnailMode writes the same file and key.
        return getSharedPreferences("wallpaper_scan_config", 0).getBoolean("scan_mode_thumbnail", false);
    }

    private void saveThumbnailMode() {
        if (this.wallpaperView != null) {
            SharedPreferences.Editor editor = getSharedPreferences("wallpaper_scan_config", 0).edit();
            editor.putBoolean("scan_mode_thumbnail", this.wallpaperView.isFlipped());
            // commit writes synchronously, so the value is on disk before onDestroy returns.
            editor.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // While cropping, Back leaves crop mode with its animation and keeps the activity open.
        if (this.isCropping) {
            exitCropMode(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns null when offset falls outside currentGroup. Otherwise it returns the path to look
     * up in the bitmap cache, plus whether a full-size load is still pending for that page.
     */
    private Pair<String, Boolean> getPreviewPath(int offset, boolean async) {
        String previewCachePath;
        int position;
        boolean requestLoad = true;
        // Offsets are relative to currentResourceIndex, and getResourceAt returns null outside the
        // group.
        Resource requestedResource = getResourceAt(offset);
        if (requestedResource == null) {
            return null;
        }
        position = this.currentResourceIndex + offset;
        String contentPath = new ResourcePaths(requestedResource, this.resourceContext).getContentPath();
        // Online resources fall back to the preview cache when the content file is missing
        if (!(TextUtils.isEmpty(contentPath) || new File(contentPath).exists() || !this.isOnlineSource)) {
            // Reached only when the content path is non-empty, its file is missing and the source
            // is online.
            contentPath = getPreviewCachePath(requestedResource);
        }
        // Taken when the content path is null or still has no file, even after the cache fallback.
        if (contentPath == null || !new File(contentPath).exists()) {
            // Show the local thumbnail while the full-size preview is fetched
            previewCachePath = getLocalThumbnailPath(requestedResource);
            // When the thumbnail file exists for an online source, the loader gets its local path
            // plus online URL and requestLoad stays true. Otherwise the content path is returned
            // with nothing marked pending.
            if (this.isOnlineSource && previewCachePath != null && new File(previewCachePath).exists()) {
                this.imageLoader.loadAsync(previewCachePath, getOnlineThumbnailPath(requestedResource), position);
            } else {
                previewCachePath = contentPath;
                requestLoad = false;
            }
            String resizedUrl = getResizedThumbnailUrl(requestedResource);
            // Whichever thumbnail branch ran, a non-empty resized URL and content path start a
            // second async load keyed by contentPath at the same position.
            if (!(TextUtils.isEmpty(resizedUrl) || TextUtils.isEmpty(contentPath))) {
                this.imageLoader.loadAsync(contentPath, resizedUrl, position);
            }
        } else {
            // The file is already on disk. An async request goes through the loader, a sync one
            // calls loadBitmap at once, and nothing is left pending either way.
            if (async) {
                this.imageLoader.loadAsync(contentPath, null, position);
            } else {
                this.imageLoader.loadBitmap(contentPath, position, true);
            }
            requestLoad = false;
            previewCachePath = contentPath;
        }
        return new Pair<>(previewCachePath, requestLoad);
    }

    private String getLocalThumbnailPath(Resource resource) {
        // Only the first thumbnail entry is used. The result is null for a missing or empty list,
        // or for a null first entry.
        List<PathEntry> thumbnails = resource.getThumbnails();
        if (thumbnails != null && thumbnails.size() > 0) {
            PathEntry pathEntry = thumbnails.get(0);
            if (pathEntry != null) {
                return pathEntry.getLocalPath();
            }
        }
        return null;
    }

    private String getOnlineThumbnailPath(Resource resource) {
        // Follows the same rules as getLocalThumbnailPath but returns the entry's online path.
        List<PathEntry> thumbnails = resource.getThumbnails();
        if (thumbnails != null && thumbnails.size() > 0) {
            PathEntry pathEntry = thumbnails.get(0);
            if (pathEntry != null) {
                return pathEntry.getOnlinePath();
            }
        }
        return null;
    }

    private String getPreviewCachePath(Resource resource) {
        // For example, a cache folder of /data/previews and an online id of 42 give
        // /data/previews/42.
        return this.resourceContext.getPreviewCacheFolder() + File.separator + resource.getOnlineId();
    }

    final String getResizedThumbnailUrl(Resource resource) {
        String origThumbnailUrl = getOnlineThumbnailPath(resource);
        // Only the first "w" followed by digits is replaced. With a preview width of 2160,
        // thumb_w320.jpg becomes thumb_w2160.jpg, and a URL without such a run comes back
        // unchanged.
        return origThumbnailUrl != null ? origThumbnailUrl.replaceFirst("w\\d+", "w" + this.resourceContext.getPreviewImageWidth()) : origThumbnailUrl;
    }

    private void loadPreview(int offset, boolean async) {
        Pair<String, Boolean> loadInfo = getPreviewPath(offset, async);
        // loadInfo is null when the offset is outside the group. Then nothing is pending and the
        // cache lookup gets a null key.
        boolean needsLoad = loadInfo != null ? loadInfo.second.booleanValue() : false;
        Bitmap bitmap = this.imageLoader.getCachedBitmap(loadInfo != null ? loadInfo.first : null);
        int position = this.currentResourceIndex + offset;
        // The page is left alone only when nothing is cached and the view already holds a bitmap
        // for this position. This keeps an earlier image from being replaced with null.
        if (bitmap != null || this.wallpaperView.getPageId(offset) != position || !this.wallpaperView.hasBitmap(offset)) {
            // Positions below 2 are out of range offline, the same floor that
            // showPrevious enforces. Online the floor is 0.
            boolean hasNeighbor = (this.isOnlineSource ? 0 : 2) <= position && position < this.currentGroup.size();
            this.wallpaperView.setPage(offset, bitmap, position, hasNeighbor, needsLoad);
        }
    }

    final void refreshPreview() {
        // Does nothing before setupViews has created the loader.
        if (this.imageLoader != null) {
            this.imageLoader.setCurrentPosition(this.currentResourceIndex);
            loadPreview(0, true);
            this.wallpaperView.invalidate();
        }
    }

    private boolean matchesResource(Resource resource, String filePath) {
        if (resource == null) {
            return false;
        }
        // A file matches if it is the resource's meta path, its preview cache path or its first
        // local thumbnail path.
        if (TextUtils.equals(new ResourcePaths(resource, this.resourceContext).getMetaPath(), filePath)) {
            return true;
        }
        if (TextUtils.equals(getPreviewCachePath(resource), filePath)) {
            return true;
        }
        if (TextUtils.equals(getLocalThumbnailPath(resource), filePath)) {
            return true;
        }
        return false;
    }

    final boolean matchesAnyPath(String filePath) {
        // Checks the current page and then the next and previous ones. Out-of-range neighbours are
        // null and never match.
        return matchesResource(getResourceAt(0), filePath) || matchesResource(getResourceAt(1), filePath) || matchesResource(getResourceAt(-1), filePath);
    }

    private Resource getResourceAt(int offset) {
        int index = this.currentResourceIndex + offset;
        // Returns null instead of throwing for indices outside currentGroup, for example offset -1
        // at index 0.
        return (index < 0 || index >= this.currentGroup.size()) ? null : this.currentGroup.get(index);
    }

    @Override
    protected void refreshPreviews() {
        refreshPreview();
    }

    @Override
    protected void refreshDetailState() {
        updateApplyButton();
    }

    final void updateApplyButton() {
        // Does nothing until all four views and resourceMeta exist.
        if (this.downloadButton != null && this.resourceMeta != null && this.deleteImageButton != null && this.cropImageButton != null) {
            int buttonTextResId;
            // The label doubles as state, because onButtonClick compares it with the
            // resource_apply string to choose between apply and download.
            if (TextUtils.isEmpty(this.resourceMeta.getMetaPath()) || !new File(this.resourceMeta.getMetaPath()).exists()) {
                buttonTextResId = R.string.resource_download;
                this.deleteImageButton.setVisibility(View.INVISIBLE);
                this.cropImageButton.setVisibility(View.INVISIBLE);
            } else {
                buttonTextResId = R.string.resource_apply;
                this.deleteImageButton.setVisibility(View.VISIBLE);
                this.cropImageButton.setVisibility(View.VISIBLE);
            }
            this.downloadButton.setText(buttonTextResId);
            // This also re-enables the button that onButtonClick disables after a failed copy.
            this.downloadButton.setEnabled(true);
        }
    }

    private WallpaperListener createPreviewCallback() {
        return new ContactsLookupContract(this);
    }

    private LoadCallback createLoaderCallback() {
        return new FilterDelayer(this);
    }

    private SliderListener createSliderCallback() {
        return new ItemClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isTouchIntercepted = false;
        // Until the wallpaper view has its page rectangle, the event is reported as unhandled and
        // the gesture detector never sees it.
        if (!this.wallpaperView.hasPageRect()) {
            return false;
        }
        if (this.gestureDetector.onTouchEvent(event)) {
            isTouchIntercepted = true;
        }
        // The view settles whether or not the gesture detector
        // consumed the event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.wallpaperView.settle();
        }
        return isTouchIntercepted;
    }

    final void enterCropMode() {
        // The background and mask views are added to screenMask only once, on the first crop.
        if (this.needsInit) {
            initPreviewViews();
            this.needsInit = false;
        }
        this.isCropping = true;
        // Reloads the default wallpaper whenever the background has no drawable, for example when
        // the load in initPreviewViews returned null.
        if (this.previewBackground.getDrawable() == null) {
            Bitmap bitmap = ImageUtils.getBitmap(new InputStreamLoader(ThemeUtils.defaultWallpaper), 0);
            if (bitmap != null) {
                this.previewBackground.setImageBitmap(bitmap);
            }
        }
        // When the view was flipped, animateFlip(false) runs here and exitCropMode calls
        // animateFlip(true), so the flip recorded in thumbnailModeBeforeCrop is undone for
        // cropping and restored afterwards.
        this.thumbnailModeBeforeCrop = this.wallpaperView.isFlipped();
        if (this.thumbnailModeBeforeCrop) {
            this.wallpaperView.animateFlip(this.thumbnailModeBeforeCrop ? false : true);
        }
        // Slides the mask in from one mask width to its place over 300 ms, then hides the bars and
        // the slider.
        this.screenMask.startAnimation(createAnimation(false, true, this.screenMask.getWidth(), 0, 300));
        this.screenMask.setVisibility(View.VISIBLE);
        this.applyButton.setVisibility(View.VISIBLE);
        setBottomBarsVisible(false);
        setSliderVisible(false);
    }

    final void exitCropMode(boolean withAnimation) {
        this.isCropping = false;
        this.screenMask.setVisibility(View.INVISIBLE);
        this.applyButton.setVisibility(View.INVISIBLE);
        if (withAnimation) {
            this.screenMask.startAnimation(createAnimation(false, false, this.screenMask.getWidth(), 0));
        }
        setBottomBarsVisible(true);
        // A view that was flipped before cropping is flipped back and the slider stays hidden, as
        // in setupViews, where the slider shows only when unflipped.
        if (this.thumbnailModeBeforeCrop) {
            this.wallpaperView.animateFlip(this.thumbnailModeBeforeCrop);
        } else {
            setSliderVisible(true);
        }
    }

    final void updateSliderVisibility(boolean show) {
        // A hide request always goes through, while a show request is skipped while the view is
        // flipped.
        if (!show || !this.wallpaperView.isFlipped()) {
            setSliderVisible(show);
        }
    }

    final void setSliderVisible(boolean show) {
        // 0 and 4 are View.VISIBLE and View.INVISIBLE.
        int desiredVisibility = show ? 0 : 4;
        // Lockscreen mode keeps the slider hidden whatever show asks. The fade runs only on a real
        // change, so repeated calls do not restart it.
        if (this.isLockscreen) {
            this.slider.setVisibility(View.INVISIBLE);
        } else if (this.slider.getVisibility() != desiredVisibility) {
            this.slider.startAnimation(createAnimation(true, show, 0, 0));
            this.slider.setVisibility(desiredVisibility);
        }
    }

    final void setOperationBarVisible(boolean show) {
        // Runs the same bar and shade animation as setBottomBarsVisible, but without the title
        // view and the apply text update.
        this.operationBar.startAnimation(createAnimation(false, show, 0, this.operationBar.getTop()));
        this.operationBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        View operationBarBg = findViewById(R.id.operatorAreaShade);
        operationBarBg.startAnimation(createAnimation(true, show, 0, 0));
        operationBarBg.setVisibility(this.operationBar.getVisibility());
    }

    private void setBottomBarsVisible(boolean show) {
        // Moves the operation bar, its shade and the title view together, then refreshes the apply
        // text for the current target.
        this.operationBar.startAnimation(createAnimation(false, show, 0, this.operationBar.getTop()));
        this.operationBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        View operationBarBg = findViewById(R.id.operatorAreaShade);
        operationBarBg.startAnimation(createAnimation(true, show, 0, 0));
        operationBarBg.setVisibility(this.operationBar.getVisibility());
        this.titleOperateView.prepareAnimation();
        this.titleOperateView.startAnimation(createAnimation(false, show, 0, this.titleOperateView.getTop()));
        this.titleOperateView.finishAnimation();
        updateApplyButtonText();
    }

    private void updateApplyButtonText() {
        // The text changes only while the title view shows its apply control, and it follows
        // isLockscreen.
        if (this.titleOperateView.isApplyVisible()) {
            if (this.isLockscreen) {
                this.applyButton.setText(R.string.apply_lockscreen_wallpaper_rightnow);
            } else {
                this.applyButton.setText(R.string.apply_desktop_wallpaper_rightnow);
            }
        }
    }

    @Override
    protected void showPrevious() {
        // Offline the index stops at 2 and online at 0. loadMoreIfNeeded runs only after a real
        // step back.
        if (this.currentResourceIndex > (this.isOnlineSource ? 0 : 2)) {
            this.currentResourceIndex--;
            showCurrentResource();
            loadMoreIfNeeded();
        }
    }

    private Animation createAnimation(boolean fade, boolean forward, int shift, int baseOffset) {
        return createAnimation(fade, forward, shift, baseOffset, 200);
    }

    private Animation createAnimation(boolean fade, boolean forward, int shift, int baseOffset, long duration) {
        // A fade goes from alpha 0 to 1 when forward and from 1 to 0 when backward. A translate
        // goes from (shift, baseOffset) to (0, 0) when forward, and from (0, 0) to (shift,
        // baseOffset) when backward. For example, hiding a bar whose top is 1800 slides it 1800 px
        // down. The short overload uses 200 ms.
        float f = 1.0f;
        Animation animation;
        if (fade) {
            float fromAlpha;
            if (forward) {
                fromAlpha = 0.0f;
            } else {
                fromAlpha = 1.0f;
            }
            if (!forward) {
                f = 0.0f;
            }
            animation = new AlphaAnimation(fromAlpha, f);
        } else {
            int fromX = forward ? shift : 0;
            int fromY = forward ? baseOffset : 0;
            animation = new TranslateAnimation(fromX, shift - fromX, fromY, baseOffset - fromY);
        }
        animation.setDuration(duration);
        return animation;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to WallpaperApplier.onCropResult first. Then RESULT_OK (-1), for
        // any request code, closes the activity.
        WallpaperApplier.onCropResult(this, requestCode, resultCode);
        switch (resultCode) {
            case -1:
                finish();
                return;
            default:
                return;
        }
    }

    final void showDeleteDialog() {
        // When the device-model check passes, a custom dialog layout is built by hand. Other
        // devices get an AlertDialogBuilder dialog whose cancel button has no listener.
        if (DeviceModels.isXT883()) {
            Dialog dialog = new Dialog(this, R.style.Custom_Dialog);
            dialog.setContentView(R.layout.custom_dialog);
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(R.string.delete);
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(R.string.resource_delete_confirm);
            Button dialog_button_ok = (Button) dialog.findViewById(R.id.dialog_button_ok);
            dialog_button_ok.setText(R.string.confirm_btn_label);
            dialog_button_ok.setOnClickListener(new LinkInfo(this, dialog));
            Button dialog_button_cancel = (Button) dialog.findViewById(R.id.dialog_button_cancel);
            dialog_button_cancel.setText(R.string.cancel_btn_label);
            dialog_button_cancel.setOnClickListener(new ResourceListHost(this, dialog));
            dialog.show();
            return;
        }
        new AlertDialogBuilder(this).setTitle(R.string.delete).setMessage(R.string.resource_delete_confirm).setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, new SoundOptions(this)).show();
    }

    private void showApplyDialog() {
        // The slider and the operation bar are hidden before the dialog opens, and this method
        // does not show them again.
        setSliderVisible(false);
        setOperationBarVisible(false);
        ApplyDialog dialog = new ApplyDialog(this);
        dialog.setCallback(new JoinConfirmListener(this));
        dialog.show();
    }

    @Override
    protected void updateTitle() {
        if (this.titleOperateView != null) {
            // Requires currentResource to be set whenever the title view exists.
            this.titleOperateView.setTitle(this.currentResource.getTitle());
        }
    }

    /**
     * Copies the cached preview into the content path. Returns false when no preview cache
     * file exists or the copy fails. Copy errors are not thrown, a partial copy is removed, and
     * the toast reports whether the content file exists afterwards.
     */
    private boolean downloadResource() {
        boolean copyResult = false;
        // The copy source is the preview cache file named by the resource's online id, and the
        // target is the meta's content path.
        String previewCachePath = getPreviewCachePath(this.currentResource);
        File previewCacheFile = previewCachePath != null ? new File(previewCachePath) : null;
        String contentPath = this.resourceMeta.getContentPath();
        File contentFile = contentPath != null ? new File(contentPath) : null;
        if (previewCacheFile == null || contentFile == null) {
            Toast.makeText(this, R.string.download_failed, Toast.LENGTH_SHORT).show();
        } else if (previewCacheFile.exists()) {
            try {
                ResourceHelper.writeStreamToFile(new FileInputStream(previewCacheFile), contentFile.getAbsolutePath());
                // writeStreamToFile only logs a failed write, so a short copy shows in its length.
                copyResult = contentFile.length() == previewCacheFile.length();
            } catch (Exception e) {
                Log.w("WallpaperDetailActivity", "copy from preview cache failed", e);
            }
            if (!copyResult) {
                // A failed or short copy deletes the partial content file, so the toast below
                // reports failure.
                contentFile.delete();
            }
            updateApplyButton();
            Toast.makeText(this, contentFile.exists() ? R.string.download_success : R.string.download_failed, Toast.LENGTH_SHORT).show();
        }
        return copyResult;
    }

    final void onButtonClick(View toggleBtn) {
        TextView button = (TextView) toggleBtn;
        // Apply is chosen from the label set by updateApplyButton.
        if (TextUtils.equals(button.getText(), getString(R.string.resource_apply))) {
            showApplyDialog();
            return;
        }
        // After a failed copy the button shows the downloading text and stays disabled until
        // updateApplyButton enables it again. ExtraCallback is started in both cases.
        if (!downloadResource()) {
            button.setText(R.string.resource_downloading);
            button.setEnabled(false);
        }
        new ExtraCallback(this).start();
    }

    final void applyOrDownload() {
        String wallpaperPath = new ResourcePaths(this.currentResource, this.resourceContext).getMetaPath();
        // Downloads only when the meta path file is missing, and then applies with the current
        // resourceType even if that download failed.
        if (!new File(wallpaperPath).exists()) {
            downloadResource();
        }
        clearCacheAndApply(this.resourceType);
    }

    private void initPreviewViews() {
        this.previewBackground = new ImageView(this);
        this.previewBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        // The same default wallpaper source that enterCropMode falls back to.
        Bitmap bitmap = ImageUtils.getBitmap(new InputStreamLoader(ThemeUtils.defaultWallpaper), 0);
        Log.i("WallpaperDetailActivity", "bitmap is null" + (bitmap == null));
        if (bitmap != null) {
            this.previewBackground.setImageBitmap(bitmap);
        }
        this.maskImage = new ImageView(this);
        this.maskImage.setScaleType(ImageView.ScaleType.FIT_XY);
        this.maskImage.setImageResource(R.drawable.wallpaper_detail_lockscreen_mask);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Order matters: the mask is added after the background so it is drawn on top.
        this.screenMask.addView(this.previewBackground, layoutParams);
        this.screenMask.addView(this.maskImage, layoutParams);
    }

    @Override
    public void snapToScreen(int currentScreen) {
        // Screen 0 is the desktop target (2), and any other screen switches to lockscreen (4). The
        // apply text follows in both cases.
        if (currentScreen != 0) {
            this.resourceType = 4;
            this.isLockscreen = true;
            updateApplyButtonText();
            return;
        }
        this.resourceType = 2;
        this.isLockscreen = false;
        updateApplyButtonText();
    }
}
