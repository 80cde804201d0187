package com.android.launcher2.gadget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A photo in a frame: the photo, moved and turned by its matrix, shows only where the filter
 * picture is opaque, and the frame picture is drawn over it. The picker edits it; the photo
 * frame gadget shows the same picture made by generatePhoto.
 */
public class PhotoFrameView extends View {
    private Bitmap mFrame;
    private Bitmap mFilter;
    private Bitmap mImage;
    private final Matrix mMatrix = new Matrix();
    private int mRotateDegrees;

    public PhotoFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The framed photo of width x height; the photo fills it (centred) when no matrix is given.
     */
    public static Bitmap generatePhoto(Bitmap frame, Bitmap filter, Bitmap image, Matrix matrix,
            int width, int height) throws IOException {
        if (width <= 0 || height <= 0) {
            throw new IOException("no size for the photo: " + width + "x" + height);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        compose(new Canvas(result), frame, filter, image, matrix != null ? matrix : fill(image, width, height),
                width, height);
        return result;
    }

    private static Matrix fill(Bitmap image, int width, int height) {
        Matrix matrix = new Matrix();
        if (image != null) {
            float scale = Math.max(width / (float) image.getWidth(), height / (float) image.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((width - image.getWidth() * scale) / 2f, (height - image.getHeight() * scale) / 2f);
        }
        return matrix;
    }

    private static void compose(Canvas canvas, Bitmap frame, Bitmap filter, Bitmap image, Matrix matrix,
            int width, int height) {
        int layer = canvas.saveLayer(0, 0, width, height, null);
        if (image != null) {
            canvas.drawBitmap(image, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        if (filter != null) {
            Paint mask = new Paint();
            mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(filter, null, new android.graphics.Rect(0, 0, width, height), mask);
        }
        canvas.restoreToCount(layer);
        if (frame != null) {
            canvas.drawBitmap(frame, null, new android.graphics.Rect(0, 0, width, height), null);
        }
    }

    public void setFrameBitmap(Bitmap frame) {
        mFrame = frame;
        invalidate();
    }

    public void setFilterBitmap(Bitmap filter) {
        mFilter = filter;
        invalidate();
    }

    public void setImageBitmap(Bitmap image) {
        mImage = image;
        invalidate();
    }

    /** Turns the photo to degrees about the view's centre; keepMatrix keeps how it is moved. */
    public void setRotateDegrees(int degrees, boolean keepMatrix) {
        if (keepMatrix) {
            mMatrix.postRotate(degrees - mRotateDegrees, getWidth() / 2f, getHeight() / 2f);
        }
        mRotateDegrees = degrees;
        invalidate();
    }

    public int getRotateDegrees() {
        return mRotateDegrees;
    }

    /** The photo fills the view again, turned by the rotation. */
    public void resetMatrix() {
        mMatrix.set(fill(mImage, getWidth(), getHeight()));
        mMatrix.postRotate(mRotateDegrees, getWidth() / 2f, getHeight() / 2f);
        invalidate();
    }

    public void setMatrixValues(float[] values) {
        mMatrix.setValues(values);
        invalidate();
    }

    public void getMatrixValues(float[] values) {
        mMatrix.getValues(values);
    }

    public void recyleAllBitmap() {
        for (Bitmap bitmap : new Bitmap[] { mFrame, mFilter, mImage }) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        mFrame = null;
        mFilter = null;
        mImage = null;
    }

    /**
     * Writes the framed photo as it is shown (the view's size, the photo's matrix) as a PNG named
     * name in the app folder dir (Context.getDir), and gives its path; null when it can't be made.
     */
    public String getPhotoFramePath(Context context, String dir, String name) {
        File file = new File(context.getDir(dir, Context.MODE_PRIVATE), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap photo = generatePhoto(mFrame, mFilter, mImage, mMatrix, getWidth(), getHeight());
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            photo.recycle();
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        compose(canvas, mFrame, mFilter, mImage, mMatrix, getWidth(), getHeight());
    }
}
