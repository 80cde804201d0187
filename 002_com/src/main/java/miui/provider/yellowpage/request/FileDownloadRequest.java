package miui.provider.yellowpage.request;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import miui.provider.yellowpage.utils.NetworkUtils;

/**
 * A file fetched from the yellow page server (FileHelper.downloadFile): download() writes the
 * answer to the stream. Status as YellowPageRequest counts it: 0 done, 1 failed on a live network,
 * 2 no network or timed out, 4 error code from the server, 5 any other answer.
 */
public class FileDownloadRequest extends BaseRequest {
    public FileDownloadRequest(Context context, String url) {
        super(context, url);
    }

    public int download(OutputStream out) {
        if (!NetworkUtils.isNetworkConnected(this.mContext)) {
            return 2;
        }
        HttpURLConnection conn = openConnection3();
        if (conn == null) {
            return 5;
        }
        try {
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return isErrorCode(responseCode) ? 4 : 5;
            }
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return 0;
        } catch (SocketTimeoutException e) {
            return 2;
        } catch (IOException e) {
            return NetworkUtils.isNetworkConnected(this.mContext) ? 1 : 2;
        } finally {
            conn.disconnect();
        }
    }
}
