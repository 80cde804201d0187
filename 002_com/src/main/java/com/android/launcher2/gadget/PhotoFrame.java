/*
 * Shows a framed photo as a launcher gadget and lets the user pick a new one through another
 * activity. The displayed bitmap comes from the first source that yields one: a per-gadget cached
 * photo file, then a composite of the frame, filter and image entries found at the theme path,
 * then the same composite built from the gadget's backup path. Clicking while the edit button is
 * visible starts an activity for result, carrying the config, view size and entry names.
 * updateConfig takes a bundle with the saved config, a picked file and a backup zip, moves both
 * files into place and redraws. The cache file is deleted on destroy and on delete.
 */
package com.android.launcher2.gadget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.home.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import normerio.miui.util.ImageUtils;
import normerio.miui.util.InputStreamLoader;

public class PhotoFrame extends ConfigableGadget {
    static final String TAG = "PhotoFrame";
    private static final String PHOTO_FRAME_CACHE_DIR = "photoframe";

    private static final String CALLBACK_ID_KEY = "callback_id";
    private static final String CONFIG_JSON_KEY = "config_as_json";
    private static final String PICK_REULT_KEY = "pick_result";

    public static final String IMAGE_WIDTH = "image_width";
    public static final String IMAGE_HEIGHT = "image_height";

    private static final String IMAGE_ENTRY_KEY = "image_entry";
    private static final String IMAGE_ENTRY_NAME = "image.png";

    private static final String FRAME_ENTRY_KEY = "frame_entry";
    private static final String FRAME_ENTRY_NAME = "frame.png";

    private static final String FILTER_ENTRY_KEY = "filter_entry";
    private static final String FILTER_ENTRY_NAME = "filter.png";

    private static final String SIZE_DESCRIPT_KEY = "size_descript_key";
    private static final String BACKUP_PHOTO_FRAME_PATH_KEY = "backup_photo_frame_key";
    private static final String SYSTEM_THEME_PATH_KEY = "system_theme_path_key";
    private static final String BACKUP_ZIP_PATH_KEY = "backup_zip";
    /**
     * Pixel cap passed to ImageUtils.getBitmap for theme entries; backup entries use the display's
     * pixel count instead.
     */
    private static final int MAX_PIXELS = 1000000;

    private final Activity mActivity;
    private final int mRequestCode;

    /**
     * Set in onDestroy only after the cached photo has been removed.
     */
    boolean mIsDestoryed = false;
    boolean mFirstResume = true;
    ImageView mPhotoView = null;
    ImageView mEditView = null;

    public PhotoFrame(Activity activity, int requestCode) {
        super(activity);
        mActivity = activity;
        mRequestCode = requestCode;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        inflate(mContext, R.layout.photo_frame_gadget, this);

        ViewGroup container = (ViewGroup) findViewById(R.id.container);
        mPhotoView = (ImageView) container.findViewById(R.id.frame_image);

        // The edit button starts GONE, and onClick acts only while it is VISIBLE; getEditView
        // hands out this view so its visibility can be changed.
        mEditView = new ImageView(mContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // FrameLayout params with RIGHT|TOP put the button in the container's top-right corner,
        // over the photo.
        lp.gravity = Gravity.RIGHT | Gravity.TOP;
        mEditView.setLayoutParams(lp);
        mEditView.setImageResource(R.drawable.option_button_normal);
        mEditView.setVisibility(View.GONE);
        container.addView(mEditView);

        // Must follow the assignment of mPhotoView, because updateViews does nothing while that
        // field is null.
        updateViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        deleteCachedPhoto();
        mIsDestoryed = true;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDeleted() {
        super.onDeleted();
        deleteCachedPhoto();
    }

    @Override
    public void updateConfig(Bundle args) {
        // Order matters: the picked file is renamed to the cache path first (getCachePath(true)
        // creates the directory), so the updateViews call at the end finds it through
        // getCachedPhoto. moveFile skips any key missing from the bundle.
        saveConfig(args.getString(CONFIG_JSON_KEY));
        moveFile(args.getString(PICK_REULT_KEY), getCachePath(true));
        moveFile(args.getString(BACKUP_ZIP_PATH_KEY), mBackupManager.getBackupPath(mActivity, getItemId()));
        updateViews();
    }

    @Override
    public View getEditView() {
        return mEditView;
    }

    private void updateViews() {
        if (mPhotoView != null) {
            Bitmap bitmap = getCachedPhoto();
            if (bitmap == null) {
                bitmap = generateFromTheme();
            }
            if (bitmap == null) {
                bitmap = generateFromGadget();
            }
            // Whichever source produced the bitmap is scaled by density for this gadget id before
            // display.
            bitmap = Utils.createScaledBitmapByDensity(bitmap, mContext, getGadgetId());
            mPhotoView.setImageBitmap(bitmap);
        }
    }

    /**
     * Removes only this gadget's file, named by getPrefKey, in the private cache directory; an
     * absent directory or file leaves nothing to do.
     */
    void deleteCachedPhoto() {
        File cacheDir = mContext.getDir(PHOTO_FRAME_CACHE_DIR,
                Context.MODE_PRIVATE);
        if (cacheDir.isDirectory()) {
            File file = new File(cacheDir, getPrefKey());
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * A plain file sitting at the directory's name is deleted first. With mkdirs false the path is
     * returned whether or not the directory exists; with true, null is returned only when the
     * directory cannot be created.
     */
    private String getCachePath(boolean mkdirs) {
        File dir = mContext.getDir(PHOTO_FRAME_CACHE_DIR, Context.MODE_PRIVATE);
        if (dir.isFile()) {
            dir.delete();
        }
        if (!mkdirs || dir.isDirectory() || dir.mkdirs()) {
            return new File(dir, getPrefKey()).getAbsolutePath();
        }
        return null;
    }

    /**
     * Both paths are required; if either is null, nothing moves.
     */
    void moveFile(String src, String dst) {
        if (src != null && dst != null) {
            new File(src).renameTo(new File(dst));
        }
    }

    Bitmap getCachedPhoto() {
        Bitmap bitmap = null;
        // getCachePath(false) always returns a path, so this cannot be built from null; when the
        // directory or file is missing, isFile is false and null is returned.
        File file = new File(getCachePath(false));
        if (file.isFile()) {
            InputStream is = null;
            try {
                is = new FileInputStream(file);
                // decodeStream returns null for data it cannot decode, which sends updateViews on
                // to the theme source.
                bitmap = BitmapFactory.decodeStream(is);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return bitmap;
    }

    private Bitmap generateFromTheme() {
        Bitmap screen = null;
        // prepareBackup must succeed before either the theme or the backup source is read;
        // otherwise null is returned.
        if (mBackupManager.prepareBackup(mActivity, getItemId())) {
            // A second BackupManager keyed by gadget id supplies the path in the theme, unlike
            // mBackupManager, which is keyed by item id.
            ConfigableGadget.BackupManager backupManager = new ConfigableGadget.BackupManager(mContext, getGadgetId());
            String systemTheme = backupManager.getPathInTheme();
            File themeFile = new File(systemTheme);
            if (themeFile.exists()) {
                Bitmap frameBitmap = ImageUtils.getBitmap(new InputStreamLoader(systemTheme, FRAME_ENTRY_NAME), MAX_PIXELS);
                Bitmap filterBitmap = ImageUtils.getBitmap(new InputStreamLoader(systemTheme, FILTER_ENTRY_NAME), MAX_PIXELS);
                Bitmap imageBitmap = ImageUtils.getBitmap(new InputStreamLoader(systemTheme, IMAGE_ENTRY_NAME), MAX_PIXELS);

                // Output size comes from the first non-null of frame, filter, image. Example:
                // frame missing, filter 300x400, image 800x600 gives 300x400. With all three
                // missing it stays 0x0.
                int width = 0;
                int height = 0;
                if (null != frameBitmap) {
                    width = frameBitmap.getWidth();
                    height = frameBitmap.getHeight();
                } else if (null != filterBitmap) {
                    width = filterBitmap.getWidth();
                    height = filterBitmap.getHeight();
                } else if (null != imageBitmap) {
                    width = imageBitmap.getWidth();
                    height = imageBitmap.getHeight();
                }
                try {
                    // The three sources are recycled in finally whether generation succeeds or
                    // throws; an IOException yields null so the caller tries its next source.
                    screen = PhotoFrameView.generatePhoto(frameBitmap, filterBitmap, imageBitmap, null, width, height);
                } catch (IOException e) {
                    screen = null;
                } finally {
                    if (frameBitmap != null) {
                        frameBitmap.recycle();
                    }
                    if (filterBitmap != null) {
                        filterBitmap.recycle();
                    }
                    if (imageBitmap != null) {
                        imageBitmap.recycle();
                    }
                }
            }
        }
        return screen;
    }

    private int getGadgetId() {
        // Assumes the view's tag is a GadgetInfo; any other tag makes this cast throw.
        return ((GadgetInfo) getTag()).mGadgetId;
    }

    private Bitmap generateFromGadget() {
        Bitmap screen = null;
        if (mBackupManager.prepareBackup(mActivity, getItemId())) {
            String backupPath = mBackupManager.getBackupPath(mActivity, getItemId());
            File backup = new File(backupPath);
            // Backup entries are capped at the screen's pixel count rather than MAX_PIXELS, so a
            // picked photo can be decoded at up to display resolution.
            int screenSize = Utils.getDisplayPixels(mContext);
            if (backup.exists()) {
                // Same composition as generateFromTheme, with the gadget's backup path in place of
                // the theme path.
                Bitmap frameBitmap = ImageUtils.getBitmap(new InputStreamLoader(backupPath, FRAME_ENTRY_NAME), screenSize);
                Bitmap filterBitmap = ImageUtils.getBitmap(new InputStreamLoader(backupPath, FILTER_ENTRY_NAME), screenSize);
                Bitmap imageBitmap = ImageUtils.getBitmap(new InputStreamLoader(backupPath, IMAGE_ENTRY_NAME), screenSize);

                int width = 0;
                int height = 0;
                if (null != frameBitmap) {
                    width = frameBitmap.getWidth();
                    height = frameBitmap.getHeight();
                } else if (null != filterBitmap) {
                    width = filterBitmap.getWidth();
                    height = filterBitmap.getHeight();
                } else if (null != imageBitmap) {
                    width = imageBitmap.getWidth();
                    height = imageBitmap.getHeight();
                }
                try {
                    screen = PhotoFrameView.generatePhoto(frameBitmap, filterBitmap, imageBitmap, null, width, height);
                } catch (IOException e) {
                    screen = null;
                } finally {
                    if (frameBitmap != null) {
                        frameBitmap.recycle();
                    }
                    if (filterBitmap != null) {
                        filterBitmap.recycle();
                    }
                    if (imageBitmap != null) {
                        imageBitmap.recycle();
                    }
                }
            }
        }
        return screen;
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Visibility of the edit button serves as the edit-mode check; in normal mode the click
        // goes only to the superclass.
        if (mEditView.getVisibility() == View.VISIBLE) {
            Intent intent = new Intent("com.miui.home.PHOTO_FRAME_PICK");

            intent.putExtra(CALLBACK_ID_KEY, getItemId());
            // The item id lets the result be matched to this gadget, and the current config JSON
            // lets the picker start from the present settings.
            intent.putExtra(CONFIG_JSON_KEY, loadConfig());

            // The photo view's measured size is sent so the picker can size the image; before
            // layout these are 0.
            intent.putExtra(IMAGE_WIDTH, mPhotoView.getWidth());
            intent.putExtra(IMAGE_HEIGHT, mPhotoView.getHeight());

            intent.putExtra(IMAGE_ENTRY_KEY, IMAGE_ENTRY_NAME);
            intent.putExtra(FRAME_ENTRY_KEY, FRAME_ENTRY_NAME);
            intent.putExtra(FILTER_ENTRY_KEY, FILTER_ENTRY_NAME);

            // The size description, the backup path and the system theme path are sent as well, so
            // the picker reads the same sources this gadget composes from.
            intent.putExtra(SIZE_DESCRIPT_KEY, mBackupManager.getSizeDescript());
            intent.putExtra(BACKUP_PHOTO_FRAME_PATH_KEY, mBackupManager.getBackupPath(mActivity, getItemId()));
            intent.putExtra(SYSTEM_THEME_PATH_KEY, mBackupManager.getSystemGadgetTheme());

            // mRequestCode, given to the constructor, tags the result when it returns to the
            // hosting activity.
            mActivity.startActivityForResult(intent, mRequestCode);
        }
    }
}
