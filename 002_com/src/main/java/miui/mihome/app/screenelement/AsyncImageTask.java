package miui.mihome.app.screenelement;

import android.os.AsyncTask;

/** Loads one image of ResourceManager off the main thread and hands it to the listener. */
class AsyncImageTask extends AsyncTask<String, Void, ImageEntry> {
    final ResourceManager owner;
    private final ImageLoadListener listener;
    private String key;

    AsyncImageTask(ResourceManager owner, ImageLoadListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    protected ImageEntry doInBackground(String... keys) {
        key = keys[0];
        return owner.loadUnitInternal(key);
    }

    @Override
    protected void onPostExecute(ImageEntry entry) {
        synchronized (owner.loadingKeys) {
            owner.loadingKeys.remove(key);
        }
        if (listener != null) {
            listener.onImageLoaded(key, entry);
        }
    }
}
