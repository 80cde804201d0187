package miui.mihome.resourcebrowser.util;

import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;

import miui.mihome.resourcebrowser.controller.online.DownloadTask;
import miui.mihome.resourcebrowser.model.PathEntry;

/**
 * Loads one image of a BitmapLoader off the main thread: downloads the file from its online path
 * first when it isn't on disk (a failed download holds further tries of that path back for a
 * while), then decodes it into the loader's cache. The results go to the loader's handler as
 * (online path, local path): what 0 for the download (arg1 0 when it succeeded), what 1 for the
 * decoded bitmap (arg1 0 when it is in the cache).
 */
class BitmapLoadTask extends Thread {
    private final BitmapLoader owner;
    private final String key;
    private final String onlinePath;
    private final int pos;

    BitmapLoadTask(BitmapLoader owner, String key, String onlinePath, int pos) {
        this.owner = owner;
        this.key = key;
        this.onlinePath = onlinePath;
        this.pos = pos;
    }

    @Override
    public void run() {
        Pair<String, String> paths = new Pair<>(this.onlinePath, this.key);
        boolean downloaded = true;
        try {
            if (!new File(this.key).exists() && !TextUtils.isEmpty(this.onlinePath)) {
                downloaded = new DownloadTask(this.onlinePath).download(new PathEntry(this.key, this.onlinePath));
                send(0, downloaded, paths);
                if (!downloaded) {
                    return;
                }
            }
            send(1, this.owner.loadBitmap(this.key, this.pos, true) != null, paths);
        } finally {
            final boolean failed = !downloaded;
            this.owner.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    owner.loadingKeys.remove(key);
                    if (failed) {
                        owner.lastLoadTimes.put(onlinePath, System.currentTimeMillis());
                    }
                }
            });
        }
    }

    private void send(int what, boolean ok, Pair<String, String> paths) {
        Message message = this.owner.mHandler.obtainMessage(what, ok ? 0 : 1, 0, paths);
        this.owner.mHandler.sendMessage(message);
    }
}
