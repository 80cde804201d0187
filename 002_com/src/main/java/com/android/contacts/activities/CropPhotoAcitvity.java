package com.android.contacts.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * The crop screen of a contact photo (AttachPhotoActivity, the editor's PhotoCropPicker). It shows
 * the picture of the intent's data URI, and OK cuts out its centred square. The crop comes back
 * scaled to the contact photo size as the result's "data" (a Bitmap); when it was larger than
 * that, SaveCroppedPhotoTask also keeps it whole as a JPEG named by the caller's "fileName" extra
 * (the photo key), whose path is the result's "fileName". A picture that cannot be read ends the
 * screen with a message and no result.
 */
public class CropPhotoAcitvity extends Activity {
    private static final String TAG = "CropPhotoActivity";
    /** The side of a contact photo: the provider's thumbnail size. */
    static final int PHOTO_SIZE = 96;
    /** Pictures are read at most this large on a side. */
    private static final int MAX_SOURCE_SIZE = 2048;

    ImageView imageView;
    ProgressDialog progressDialog;
    CropParams cropParams;
    String photoKey;
    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoKey = getIntent().getStringExtra("fileName");
        source = loadPicture(getIntent().getData());
        if (source == null) {
            onSaveFailed();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(this);
        imageView.setImageBitmap(source);
        root.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndSave();
            }
        });
        root.addView(done);
        setContentView(root);
    }

    private Bitmap loadPicture(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decode(uri, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SOURCE_SIZE) {
                options.inSampleSize *= 2;
            }
            return decode(uri, options);
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "cannot read " + uri, e);
            return null;
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /** Cuts out the centred square and saves it off the main thread. */
    final void cropAndSave() {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap crop = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2,
                size, size);
        cropParams = new CropParams(size);
        progressDialog = ProgressDialog.show(this, null, null, true, false);
        new SaveCroppedPhotoTask(this, crop).execute();
    }

    /** The crop at the contact photo size (a smaller crop keeps its size). */
    final Bitmap scaleBitmap(Bitmap bitmap) {
        int size = Math.min(PHOTO_SIZE, bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    /** The photo as the result carries it: a bitmap of 32-bit pixels. */
    final Bitmap encodeBitmap(Bitmap bitmap) {
        return bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    final void onSaveFailed() {
        runOnUiThread(new ShowPhotoFailedRunnable(this));
    }

    final void onCropDone() {
        new Handler().post(new FinishCropRunnable(this));
    }
}
