/*
 * Loads one image in the background for a resource item view. If the first PathEntry has no local
 * file, the file is first downloaded from its online path. The local file is then decoded, and
 * onPostExecute puts the bitmap into the view's image on the UI thread.
 */
package miui.mihome.resourcebrowser.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;

import miui.mihome.resourcebrowser.controller.online.OnlineFileDownloader;
import miui.mihome.resourcebrowser.model.PathEntry;
import normerio.miui.util.ImageUtils;
import normerio.miui.util.InputStreamLoader;

class DetailItem extends AsyncTask<PathEntry, Void, Bitmap> {
    final ResourceItemView itemView;

    DetailItem(ResourceItemView resourceItemView) {
        this.itemView = resourceItemView;
    }

    @Override
    protected Bitmap doInBackground(PathEntry... args) {
        PathEntry pathEntry = args[0];
        // Fetch the file from its online path when there is no local copy yet
        if (!new File(pathEntry.getLocalPath()).exists()) {
            new OnlineFileDownloader(pathEntry.getOnlinePath()).download(pathEntry);
        }
        return ImageUtils.loadBitmap(new InputStreamLoader(pathEntry.getLocalPath()), -1);
    }

    @Override
    protected void onPostExecute(Bitmap output) {
        // A null bitmap, as from a failed download or decode, leaves the view's current image as
        // it is.
        if (output != null) {
            this.itemView.imageView.setImageBitmap(output);
        }
    }
}
