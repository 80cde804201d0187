/*
 * Fetches an Image's bitmap on a background thread, passing the placeholder bitmap into
 * Image.getBitmap, then gives the result to an ImageView on the UI thread.
 */
package miui.provider.yellowpage.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import normerio.miui.provider.yellowpage.model.Image;

class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
    private Image image;
    final ImageLoader loader;
    private Bitmap placeholder;
    private ImageView imageView;

    ImageLoadTask(ImageLoader imageLoader, Image image, ImageView imageView, Bitmap bitmap) {
        this.loader = imageLoader;
        this.image = image;
        this.imageView = imageView;
        this.placeholder = bitmap;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return this.image.getBitmap(this.placeholder);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Sets the result only if the view still has no drawable, so a picture put there while the
        // task ran is not overwritten.
        if (this.imageView.getDrawable() == null) {
            this.imageView.setImageBitmap(bitmap);
        }
    }
}
