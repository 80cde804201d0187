/*
 * Lets the user pair a photo with a frame taken from a zip, then hands the result to
 * ApplyFrameTask. onCreate reads the target size, zip entry names and zip path from saved state or
 * intent extras, and restores earlier edits from a JSON config. It then wires four buttons to one
 * PhotoPickerClickListener and loads the picture. pickImage and pickFrame start pickers whose
 * answers return to onActivityResult under request codes 1 and 2; these either set a new photo Uri
 * or extract a new frame zip, and then reload. reloadImage layers frame, filter and photo into the
 * PhotoFrameView, decoding a large photo through LoadBitmapTask; commit waits until that load is
 * done.
 */
package com.android.launcher2.gadget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.miui.selterix.R;

import java.io.File;

import normerio.miui.util.ImageUtils;
import normerio.miui.util.InputStreamLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoFramePicker extends Activity {
    /** Where the framed photo is written for the gadget (a folder of getDir) and its name. */
    static final String RESULT_DIR = "photo_frame_picker";
    static final String RESULT_TEMP_NAME = "photo_frame_result.png";

    /**
     * Only carried from the extras into saved state here; its reader is outside this class.
     */
    long callbackId;
    ixtavex.android.app.ProgressDialog waitingDialog;
    private int density;
    private int imageHeight;
    private int imageWidth;
    /**
     * Nine values of the 3x3 view matrix restored by parse, or null when no usable matrix was
     * saved.
     */
    private float[] matrixValues;
    PhotoFrameView frameView;
    LoadBitmapTask loadTask;
    /**
     * Saved rotation, reapplied only when reloadImage is asked to restore the transform.
     */
    int rotateDegrees;

    String sizeDescript;
    String systemThemePath;
    Uri imageUri;
    /**
     * The zip passed in by the caller; framePath starts here and moves to the extracted picker
     * copy once a new frame is chosen.
     */
    String backupFramePath;
    String framePath;
    /**
     * Names of entries inside the zip at framePath holding the default photo, the frame overlay
     * and the filter overlay.
     */
    String imageEntry;
    String frameEntry;
    String filterEntry;
    String themePath;

    public PhotoFramePicker() {
        this.themePath = null;
        this.systemThemePath = null;
        this.backupFramePath = null;
        this.framePath = null;
        this.sizeDescript = null;
        this.imageEntry = null;
        this.frameEntry = null;
        this.filterEntry = null;
        this.imageUri = null;
        this.rotateDegrees = 0;
        this.matrixValues = null;
        this.frameView = null;
        this.loadTask = null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.photo_frame_picker);
        // Density target handed to ImageUtils.getBitmap when decoding the frame and filter layers.
        this.density = Utils.getDisplayPixels(this);
        this.frameView = (PhotoFrameView) findViewById(R.id.edit_image);

        // After a recreation, the saved bundle wins over the launching intent's extras.
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            this.imageWidth = bundle.getInt("image_width");
            this.imageHeight = bundle.getInt("image_height");
            this.callbackId = bundle.getLong("callback_id");
            this.imageEntry = bundle.getString("image_entry");
            this.frameEntry = bundle.getString("frame_entry");
            this.filterEntry = bundle.getString("filter_entry");
            this.systemThemePath = bundle.getString("system_theme_path_key");
            this.sizeDescript = bundle.getString("size_descript_key");
            this.backupFramePath = bundle.getString("backup_photo_frame_key");
            this.framePath = this.backupFramePath;
            // Without a readable zip there is nothing to frame, so the activity finishes and the
            // return skips all further setup.
            if (this.framePath == null || !new File(this.framePath).isFile()) {
                Log.i("com.android.gallery.ui.PhotoFramePicker", "No valid zip found!");
                finish();
                return;
            }
            // A missing or unparsable config leaves the constructor defaults: no photo Uri, no
            // matrix, zero rotation.
            String string = bundle.getString("config_as_json");
            if (string != null) {
                parse(string);
            }
        }
        PhotoPickerClickListener listener = new PhotoPickerClickListener(this);
        findViewById(R.id.select_image).setOnClickListener(listener);
        findViewById(R.id.select_frame).setOnClickListener(listener);
        findViewById(R.id.confirm).setOnClickListener(listener);
        findViewById(R.id.header_action).setOnClickListener(listener);
        // Passes true so a restored rotation and matrix are reapplied to the photo.
        reloadImage(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putLong("callback_id", this.callbackId);
        bundle.putInt("image_width", this.imageWidth);
        bundle.putInt("image_height", this.imageHeight);
        bundle.putString("backup_photo_frame_key", this.backupFramePath);
        // Reads the live matrix and rotation from frameView rather than the fields, so the user's
        // current adjustments survive recreation; null if JSON building fails.
        bundle.putString("config_as_json", serializeConfig());
        bundle.putString("image_entry", this.imageEntry);
        bundle.putString("frame_entry", this.frameEntry);
        bundle.putString("filter_entry", this.filterEntry);
        bundle.putString("size_descript_key", this.sizeDescript);
        bundle.putString("system_theme_path_key", this.systemThemePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; only a null data Intent is ignored. Code 1 comes from
        // pickImage and code 2 from pickFrame.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    this.imageUri = data.getData();
                    // false: a newly chosen photo starts unrotated with a reset matrix.
                    reloadImage(false);
                }
                break ;
            case 2:
                if (data != null) {
                    String stringExtra = data.getStringExtra("RESPONSE_PICKED_RESOURCE");
                    // For picked paths containing one of these identifiers, only the trailing file
                    // name is kept and joined to the folder holding systemThemePath.
                    if (stringExtra.contains("99992c1c-7052-4eb8-9d04-ee2c366f18fd")
                            || stringExtra.contains("61c97e0a-4132-45c9-ad47-3eae51941558")
                            || stringExtra.contains("6f43a7ff-7898-42c7-8e33-2c4f309b86f7")) {
                        String fileName = stringExtra.substring(stringExtra.lastIndexOf("/"),
                                stringExtra.length());
                        int lastIndexOf = this.systemThemePath.lastIndexOf("/");
                        stringExtra = this.systemThemePath.substring(0, lastIndexOf) + File.separator + fileName;
                    }
                    // The frame is extracted into the private picker copy; themePath and framePath
                    // change only when Utils.extract reports success, so a failed extraction keeps
                    // the current frame.
                    String pickerFile = getPickerFile(this, "photo_frame.zip");
                    if (Utils.extract(pickerFile, stringExtra, this.systemThemePath)) {
                        this.themePath = stringExtra;
                        this.framePath = pickerFile;
                        // true reapplies the stored rotateDegrees and matrixValues to the reloaded
                        // photo.
                        reloadImage(true);
                    }
                }
                break ;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Releases the view's bitmaps and removes the extracted zip copy, which is rebuilt on the
        // next frame pick.
        this.frameView.recyleAllBitmap();
        new File(getPickerFile(this, "photo_frame.zip")).delete();
        super.onDestroy();
    }

    void pickImage() {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            Log.e("com.android.gallery.ui.PhotoFramePicker", "Select photo activity not found: ", e);
        }
    }

    void pickFrame() {
        try {
            // Asks the gadget picker for a photoframe resource of this size, passing the path in
            // use; a missing picker is silently ignored.
            Intent intent = new Intent("android.intent.action.PICK_GADGET");
            intent.putExtra("REQUEST_GADGET_NAME", "photoframe");
            intent.putExtra("REQUEST_GADGET_SIZE", this.sizeDescript);
            intent.putExtra("REQUEST_CURRENT_USING_PATH", this.themePath);
            startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException e) {
        }
    }

    void commit() {
        // A commit is ignored while a LoadBitmapTask is still running, so ApplyFrameTask does not
        // start before a large photo is decoded.
        if (this.loadTask == null || this.loadTask.isCancelled()
                || this.loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            new ApplyFrameTask(this).execute(new Void[0]);
        }
    }

    private void reloadImage(boolean restoreTransform) {
        // Old bitmaps are released first, and any unfinished load is cancelled and its reference
        // dropped before a new one may start.
        this.frameView.recyleAllBitmap();
        if (this.loadTask != null && !this.loadTask.isCancelled()
                && this.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        // Frame and filter are decoded from the zip, then scaled to exactly imageWidth by
        // imageHeight; a null decode skips that layer.
        Bitmap b = ImageUtils.getBitmap(new InputStreamLoader(this.framePath, this.frameEntry), this.density);
        if (b != null) {
            this.frameView.setFrameBitmap(Bitmap.createScaledBitmap(b, this.imageWidth, this.imageHeight, true));
        }
        b = ImageUtils.getBitmap(new InputStreamLoader(this.framePath, this.filterEntry), this.density);
        if (b != null) {
            this.frameView.setFilterBitmap(Bitmap.createScaledBitmap(b, this.imageWidth, this.imageHeight, true));
        }
        // The photo comes from the zip's image entry until the user picks one, then from imageUri.
        InputStreamLoader miuiDrawableSource = this.imageUri == null ? new InputStreamLoader(this.framePath, this.imageEntry)
                : new InputStreamLoader(this, this.imageUri);
        BitmapFactory.Options options = ImageUtils.getBitmapSize(miuiDrawableSource);
        // Small images are decoded right away, larger ones in the background
        if (options.outWidth * options.outHeight < 1048576) {
            this.frameView.setImageBitmap(ImageUtils.getBitmap(miuiDrawableSource, Integer.MAX_VALUE));
            if (restoreTransform) {
                this.frameView.setRotateDegrees(this.rotateDegrees, true);
                applyMatrix();
            } else {
                this.frameView.setRotateDegrees(0, false);
                this.frameView.resetMatrix();
            }
        } else {
            // The view shows no photo until the background task finishes; the task receives
            // restoreTransform to apply afterwards.
            this.frameView.setImageBitmap(null);
            this.loadTask = new LoadBitmapTask(this, restoreTransform);
            this.loadTask.execute(new Void[0]);
        }
    }

    void applyMatrix() {
        // Leaves the view's matrix alone when no matrix was restored.
        if (this.matrixValues != null) {
            this.frameView.setMatrixValues(this.matrixValues);
        }
    }

    /**
     * The four fields are assigned only after every required key is read, so a JSONException
     * leaves them all untouched. image_uri and theme_path_key are optional, but matrix and rotate
     * must be present. A matrix array whose length is not 9 yields a null matrix while still
     * counting as parsed.
     */
    private boolean parse(String string) {
        boolean parsed = false;
        float[] matrix = null;
        try {
            Uri uri;
            String themePathValue;
            int rotate;
            JSONObject jSONObject = new JSONObject(string);
            String uriString = jSONObject.optString("image_uri", null);
            if (uriString != null) {
                uri = Uri.parse(uriString);
            } else {
                uri = null;
            }
            String themePathString = jSONObject.optString("theme_path_key", null);
            JSONArray jSONArray = jSONObject.getJSONArray("matrix");
            if (jSONArray != null && jSONArray.length() == 9) {
                float[] values = new float[9];
                for (int index = 0; index < 9; index++) {
                    values[index] = (float) jSONArray.getDouble(index);
                }
                matrix = values;
            }
            themePathValue = themePathString;
            rotate = jSONObject.getInt("rotate");
            parsed = true;
            this.imageUri = uri;
            this.themePath = themePathValue;
            this.matrixValues = matrix;
            this.rotateDegrees = rotate;
        } catch (JSONException e) {
        }
        return parsed;
    }

    protected String serializeConfig() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("theme_path_key", this.themePath);
            if (this.imageUri != null) {
                jSONObject.put("image_uri", this.imageUri.toString());
            }
            // All nine matrix values are written in order so parse can rebuild them index by
            // index.
            JSONArray jSONArray = new JSONArray();
            float[] values = new float[9];
            this.frameView.getMatrixValues(values);
            for (float value : values) {
                jSONArray.put(value);
            }
            jSONObject.put("matrix", jSONArray);
            jSONObject.put("rotate", this.frameView.getRotateDegrees());
            return jSONObject.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Builds an absolute path inside the app-private "photo_frame_picker" directory, the same name
     * as RESULT_DIR; getDir creates the directory when it is missing.
     */
    static String getPickerFile(Context context, String str) {
        return new File(context.getDir("photo_frame_picker", Context.MODE_PRIVATE), str).getAbsolutePath();
    }
}
