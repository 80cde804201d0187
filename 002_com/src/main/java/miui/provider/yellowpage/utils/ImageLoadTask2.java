/*
 * A Runnable that requests one image for an ImageView, keyed by the Image stored in the view's
 * tag. Under the loader's lock it queues the view in pendingViews and checks imageEntries, so that
 * one task per image loads the bytes while the others only queue their views. The loading task
 * fetches the bytes outside the lock and hands them to the loader. If bytes came back, it posts
 * message 1 carrying the image to the loader's handler.
 */
package miui.provider.yellowpage.utils;

import android.os.Message;
import android.widget.ImageView;

import java.util.LinkedList;

import normerio.miui.provider.yellowpage.model.Image;

class ImageLoadTask2 implements Runnable {
    private ImageView imageView;
    final ImageLoader loader;

    public ImageLoadTask2(ImageLoader loader, ImageView imageView ) {
        this.loader = loader;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        byte[] mBytes;
        Image image = (Image) this.imageView.getTag();
        if ((this.imageView == null) || (image == null))
            return;
        // One lock guards both maps, so checking an entry and marking it LOADING are atomic
        // against other tasks for the same image.
        synchronized (loader.lock) {
            LinkedList list = (LinkedList) loader.pendingViews.get(image);
            if (list == null) {
                list = new LinkedList();
                loader.pendingViews.put(image, list);
            }
            list.add(this.imageView);
            ImageCacheEntry imgEntry = (ImageCacheEntry) loader.imageEntries.get(image);
            if (imgEntry != null) {
                if (imgEntry.state == ImageLoader.State.LOADING)
                    return;
                if (imgEntry.state == ImageLoader.State.LOADED) {
                    sendResultMessage(image);
                    return;
                }
            }
            if (imgEntry == null)
                imgEntry = new ImageCacheEntry();
            // A new entry, or one in any other state, is marked LOADING before the lock is
            // released, so that later tasks back off.
            imgEntry.state = ImageLoader.State.LOADING;
            loader.imageEntries.put(image, imgEntry);
        }
        mBytes = loader.loadImageBytes(image, true);
        loader.onImageBytesLoaded(image, mBytes);
        // Null bytes post no message, so views queued for this image get no result from this task.
        if (mBytes != null)
            sendResultMessage(image);
    }

    private void sendResultMessage(Image image) {
        Message msg = loader.handler.obtainMessage(1);
        msg.obj = image;
        loader.handler.sendMessage(msg);
    }
}
