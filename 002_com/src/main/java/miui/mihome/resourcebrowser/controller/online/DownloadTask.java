package miui.mihome.resourcebrowser.controller.online;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import miui.mihome.resourcebrowser.model.PathEntry;

/**
 * Fetches one online file (a list, a detail or a thumbnail) into a local file. The file is written
 * beside its target and renamed into place only when complete, so a failed fetch leaves no part.
 */
public class DownloadTask {
    private final String mId;

    /** id names the download in the log: the URL's id or the online path. */
    public DownloadTask(String id) {
        this.mId = id;
    }

    /** The response body of url; a request that the server refuses is an IOException. */
    public static InputStream download(RequestUrl url) throws IOException {
        try {
            return NetworkHelper.fetch(url);
        } catch (HttpStatusException e) {
            throw new IOException(e);
        }
    }

    public boolean download(PathEntry entry) {
        return fetch(new RequestUrl(entry.getOnlinePath()), entry.getLocalPath());
    }

    public boolean fetch(RequestUrl url, String localPath) {
        File target = new File(localPath);
        File temp = new File(localPath + ".temp");
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try {
            InputStream in = NetworkHelper.fetch(url);
            try {
                OutputStream out = new FileOutputStream(temp);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return temp.renameTo(target);
        } catch (Exception e) {
            Log.w("DownloadTask", "download " + this.mId + " failed", e);
            temp.delete();
            return false;
        }
    }
}
