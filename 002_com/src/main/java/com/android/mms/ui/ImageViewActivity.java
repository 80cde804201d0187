/*
 * Shows a swipeable full-screen gallery of images. The list of images arrives as a serializable
 * adapter in the launching intent and is wrapped by FullImageAdapter, which hands each cell back
 * to bindView to be sized and loaded from disk in the background. The image of the selected cell
 * is kept in mImage, and the operation-bar buttons look up its disk cache file to show a type
 * dialog, share it as a .jpg, or toggle an info panel filled by refreshImageInfo. Item taps, the
 * menu key and touches while the bar is shown switch between full-screen mode and operation-bar
 * mode. onDestroy detaches drawable callbacks from every cell still reachable through the weak
 * references that bindView collects.
 */
package com.android.mms.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import ixtavex.android.app.AlertDialog;

import com.android.mms.R;
import com.xiaomi.channel.common.controls.ImageViewer.ImageNavigatorView;
import com.xiaomi.channel.common.controls.ImageViewer.ImageViewData;
import com.xiaomi.channel.common.controls.ImageViewer.ImageViewDataAdapter;
import com.xiaomi.channel.common.controls.ImageViewer.TouchListener;
import com.xiaomi.channel.common.controls.ImageViewer.ZoomableImageView;
import com.xiaomi.mms.mx.cache.ImageCache;
import com.xiaomi.mms.mx.cache.DiskCache2;
import com.xiaomi.mms.mx.cache.ImageCacheManager;
import com.xiaomi.mms.mx.app.TaskRunner;
import com.xiaomi.mms.mx.app.AppGlobals;
import com.xiaomi.mms.mx.bitmap.image.BaseImage;
import com.xiaomi.mms.utils.MxTypeLabel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

public class ImageViewActivity extends Activity implements TouchListener {
    /**
     * The two display modes. switchMode flips between them with 1 - mMode, so they must stay 0 and
     * 1; mMode starts at 0, so the first switch calls setMode(1).
     */
    private static final int MODE_FULL_SCREEN = 0;
    private static final int MODE_SHOW_OPERATION_BAR = 1;

    /**
     * Intent extra under which the caller puts the serializable ImageViewDataAdapter that
     * describes the images to show.
     */
    public static final String EXTRA_KEY_IMAGEVIEW_DATA_ADAPTER = "ext_data_adapter";

    private static final String TAG = "ImageViewActivity";

    /**
     * Filled in onCreate with the metrics of the default display.
     */
    private final DisplayMetrics mMetrics = new DisplayMetrics();

    private int mMode;
    /**
     * While true, switchMode leaves the mode unchanged.
     */
    boolean mIsLoadingOriPic = false;
    private View mTitleBar;
    private View mOperationView;
    View mImageInfoView;

    /**
     * Weak references to the cells bound by bindView, so onDestroy can reach them without this set
     * keeping them alive. WeakReference uses identity equality, so a cell that is bound again adds
     * another entry rather than replacing its old one.
     */
    HashSet<java.lang.ref.WeakReference<ZoomableImageView>> mViewSet = new HashSet<java.lang.ref.WeakReference<ZoomableImageView>>();

    /**
     * Image of the selected gallery item, set in onItemSelected and read by the buttons and by
     * refreshImageInfo.
     */
    BaseImage mImage;
    ImageViewActivity.FullImageAdapter mFullImageAdapter;
    private ImageNavigatorView mFullImageGallery;

    /**
     * The disk cache of this shared image cache maps an image's disk cache key to a file path,
     * which is how the buttons and the info panel find the file on disk.
     */
    ImageCache mImageCache = ImageCacheManager.getImageCache(AppGlobals.getApplication(), "common_image_cache");
    final DiskCache2 mDiskLruCache = mImageCache.getDiskCache();

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // mImage is the image of the cell on screen, which onItemSelected() stores. The click is
            // ignored while nothing has been selected yet.
            if (mImage == null) {
                return;
            }

            // An empty path leaves originalImage null, and each of the file-based buttons below
            // then returns without acting.
            String file = mDiskLruCache.getFilePath(mImage.getDiskCacheKey());
            File originalImage = null;

            if (!TextUtils.isEmpty(file)) {
                originalImage = new File(file);
            }

            switch (v.getId()) {
                case R.id.show_image_details: {
                    if (originalImage == null || !originalImage.exists()) {
                        return;
                    }

                    // The dialog shows the type label, or an invalid-type message when the label
                    // is null.
                    String mimetype = MxTypeLabel.getTypeLabel(ImageViewActivity.this, originalImage);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ImageViewActivity.this);
                    dialog.setTitle(2131494678);

                    dialog.setPositiveButton(android.R.string.ok, null);
                    dialog.setIconAttribute(android.R.attr.alertDialogIcon);
                    if (mimetype != null) {
                        dialog.setMessage(getString(R.string.detail_content, mimetype));
                    }
                    else {
                        dialog.setMessage(R.string.invalid_mimetype);
                    }

                    dialog.show();
                    break;
                }

                case R.id.send_image: {
                    if (originalImage == null || !originalImage.exists()) {
                        return;
                    }
                    // Only the file that MxTypeLabel returns for the .jpg extension is shared;
                    // nothing is sent if it is null or does not exist.
                    File jpgFile = MxTypeLabel.getFileWithExtension(
                            originalImage, ".jpg");
                    if (jpgFile == null || !jpgFile.exists()) {
                        return;
                    }

                    Intent share = new Intent(Intent.ACTION_SEND);
                    // ACTION_SEND with an image MIME type and the file in EXTRA_STREAM; the
                    // chooser lets the user pick the receiving app.
                    share.setDataAndType(null, "image/*");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(jpgFile));
                    startActivity(Intent.createChooser(share, getResources().getText(R.string.send_image)));
                    break;
                }

                case R.id.show_image_info: {
                    if (originalImage == null || !originalImage.exists()) {
                        return;
                    }

                    // The panel is filled just before it becomes visible. While it stays visible,
                    // onItemSelected refreshes it for each newly selected image.
                    mImageInfoView = findViewById(R.id.image_info_container);
                    if (mImageInfoView.getVisibility() == View.GONE) {
                        refreshImageInfo();
                        mImageInfoView.setVisibility(View.VISIBLE);
                    } else {
                        mImageInfoView.setVisibility(View.GONE);
                    }
                    break;
                }
                case R.id.image_back_button: {
                    finish();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Recursively clears drawable callbacks so the drawables stop referring back to views. For a
     * ZoomableImageView only a LayerDrawable's callback is cleared, and other drawable types keep
     * theirs. Children are unbound before removeAllViews because the loop reaches them by index.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }

        if (view instanceof ZoomableImageView) {
            Drawable d = ((ZoomableImageView) view).getDrawable();
            if (d instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) d;
                if (layerDrawable != null) {
                    layerDrawable.setCallback(null);
                }
            }
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }

            ((ViewGroup) view).removeAllViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // References whose views have already been collected return null and are skipped.
        Iterator iterator = mViewSet.iterator();
        while(iterator.hasNext()){
            WeakReference<ZoomableImageView> weak = (WeakReference<ZoomableImageView>) iterator.next();
            if (weak.get() != null) {
                unbindDrawables(weak.get());
            }
        }
        mViewSet.clear();
		Runtime.getRuntime().gc();
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindowManager().getDefaultDisplay().getMetrics(mMetrics);

        // The layout must be set first because both setup calls below find their views in it.
        setContentView(R.layout.image_view_container);

        initImageDataAdapter();
        setupClickEvents();
    }

    private void initImageDataAdapter() {
        ImageViewDataAdapter adapter = (ImageViewDataAdapter) getIntent().getSerializableExtra(EXTRA_KEY_IMAGEVIEW_DATA_ADAPTER);
        // The activity is passed both as Context and as the target of the bindView and
        // onDatasetChange callbacks.
        mFullImageAdapter = new FullImageAdapter(this, this, adapter);

        setupFullImageGallery();
        mFullImageAdapter.loadDataAsync();
    }

    /**
     * Runs after each loadDataAsync. An empty adapter closes the activity; otherwise the default
     * item is selected. Nothing happens once finishing has begun.
     */
    final void onDatasetChange() {
        if (!isFinishing()) {
            if (mFullImageAdapter.getCount() <= 0) {
                finish();
            } else {
                mFullImageGallery.setSelection(mFullImageAdapter.getDefaultSelection());
            }
        }
    }

    private void setupClickEvents() {
        ((ViewStub) findViewById(R.id.image_top_shadow_stub)).inflate();
        ((ViewStub) findViewById(R.id.image_bottom_shadow_stub)).inflate();
        mTitleBar = findViewById(R.id.edit_title_bar);
        mOperationView = findViewById(R.id.image_operations);
        mImageInfoView = findViewById(R.id.image_info_container);
        findViewById(R.id.show_image_info).setOnClickListener(mClickListener);
        findViewById(R.id.show_image_details).setOnClickListener(mClickListener);
        findViewById(R.id.send_image).setOnClickListener(mClickListener);
        findViewById(R.id.image_back_button).setOnClickListener(mClickListener);
    }

    private void setupFullImageGallery() {
        mFullImageGallery = (ImageNavigatorView) findViewById(R.id.image_view_container);
        mFullImageGallery.setVisibility(View.VISIBLE);

        mFullImageGallery.setAdapter(mFullImageAdapter);
        // Starts on the item the adapter reports as its default selection.
        mFullImageGallery.setSelection(mFullImageAdapter.getDefaultSelection());
        // Touches on the gallery reach onTouchDown, which hides the operation bar while it is
        // shown.
        mFullImageGallery.setTouchListener(this);
        mFullImageGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView view, View element, int pos, long id) {
                /* toggle mode */
                switchMode();
            }
        });
        mFullImageGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected item is cast to ImageViewData, which is the item type this adapter
                // must return.
                mImage = ((ImageViewData) parent.getItemAtPosition(position)).getImage();
                if (mImageInfoView.getVisibility() == View.VISIBLE) {
                    refreshImageInfo();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Fills four text views, each with a resource label followed by a value taken from the cached
     * file of mImage: its name, its modification time, its pixel size and its formatted byte
     * length. Nothing changes when there is no selection or the cache has no path. For example, an
     * image 640 wide and 480 high appends "640x480" to the dimension label.
     */
    final void refreshImageInfo() {
        if (mImage == null) {
            return;
        }

        String file = mDiskLruCache.getFilePath(mImage.getDiskCacheKey());
        if (!TextUtils.isEmpty(file)) {
            File originalImage = new File(file);

            String info = (String) getResources().getText(R.string.file_name);
            TextView textView = (TextView) findViewById(R.id.file_name);
            info += originalImage.getName();

            textView.setText(info);
            info = (String) getResources().getText(R.string.date);
            textView = (TextView) findViewById(R.id.file_modification_time);
            Date date = new Date(originalImage.lastModified());
            // Minutes precision with a 24-hour clock, in the default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            info += sdf.format(date);
            textView.setText(info);

            info = (String) getResources().getText(R.string.image_dimension);
            textView = (TextView) findViewById(R.id.image_dimension);
            // The dimensions are read through UriImage from a file URI of the cached file.
            UriImage image = new UriImage(getApplicationContext(), Uri.fromFile(originalImage));
            info += String.format("%dx%d", image.getWidth(), image.getHeight());

            textView.setText(info);

            info = getString(R.string.file_size);
            textView = (TextView) findViewById(R.id.file_size);
            info += Formatter.formatFileSize(this, originalImage.length());

            textView.setText(info);
        }
    }

    /**
     * Static nested class, so it holds the activity only through the explicit mActivity field. It
     * forwards cell binding to the activity's bindView.
     */
    private static class FullImageAdapter extends ImageViewDataAdapter {
        private final ImageViewActivity mActivity;

        FullImageAdapter(
                Context context, ImageViewActivity activity, ImageViewDataAdapter baseAdapter) {
            super(context, baseAdapter);
            mActivity = activity;
        }

        /**
         * Only notifies the gallery and the activity; it loads nothing itself.
         */
        public void loadDataAsync() {
            notifyDataSetChanged();
            mActivity.onDatasetChange();
        }

        @Override
        public void bindView(ZoomableImageView image, ImageViewData data) {
            mActivity.bindView(image, data);
        }
    }

    /**
     * Sizes the cell to fill the gallery. The bitmap is decoded off the UI thread, and only when
     * the image has a non-empty disk cache key.
     */
    final void bindView(ZoomableImageView image, ImageViewData data) {
        // MATCH_PARENT in both directions makes each cell fill the gallery.
        image.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
        // Recorded so onDestroy can unbind the cell's drawables.
        mViewSet.add(new WeakReference<ZoomableImageView>(image));
        BaseImage boundImage = data.getImage();


        if (boundImage != null) {
            String cacheFileName = boundImage.getDiskCacheKey();
            if (!TextUtils.isEmpty(cacheFileName)) {
                // The task gets the cache key and the target cell; it is started with an empty
                // argument array.
                TaskRunner.execute(1,
                        new LoadBitmapFromDiskTask(
                            cacheFileName,
                            image),
                        new Void[0]);
            }
        }
    }

    /**
     * 1 - mMode maps 0 to 1 and 1 to 0.
     */
    public void switchMode() {
        if (!mIsLoadingOriPic) {
            setMode(1 - mMode);
        }
    }

    private void setMode(int mode) {
        switch (mode) {
            case MODE_FULL_SCREEN:
                mTitleBar.setVisibility(View.GONE);
                mOperationView.setVisibility(View.GONE);
                break;
            case MODE_SHOW_OPERATION_BAR:
                mTitleBar.setVisibility(View.VISIBLE);
                mOperationView.setVisibility(View.VISIBLE);
                break;
            default:
                // Only the two mode values are accepted. mMode is assigned after the views change,
                // so an invalid value leaves it as it was.
                throw new IllegalArgumentException("the mode " + mode + " is invalid.");
        }

        mMode = mode;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed to switch modes; every other key goes to the default handling
        // and returns its result.
        boolean processed = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                switchMode();
                break;
            default:
                processed = super.onKeyDown(keyCode, event);
                break;
        }

        return processed;
    }

    @Override
    public boolean onTouchDown() {
        // A touch hides the operation bar while it is shown and consumes the event.
        if (mMode == MODE_SHOW_OPERATION_BAR) {
            switchMode();
            return true;
        }

        return false;
    }
}
