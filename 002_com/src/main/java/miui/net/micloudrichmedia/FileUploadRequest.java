/*
 * Base for upload requests. The constructor rejects a null source and the method is fixed to POST.
 * openConnection2 sets the parent's connection up to write a body and read a reply, with caching
 * and redirect following off; subclasses add the parameters, content type and target URL.
 */
package miui.net.micloudrichmedia;

import java.net.HttpURLConnection;

abstract class FileUploadRequest extends MiCloudRichMediaRequest {
    protected UploadSource file;

    FileUploadRequest(UploadSource file) {
        if (file == null) {
            throw new IllegalArgumentException("The file should not be null");
        }
        this.file = file;
    }

    @Override
    protected String getRequestMethod() {
        return "POST";
    }

    @Override
    protected HttpURLConnection openConnection2(String key, String url) {
        HttpURLConnection urlConnection = super.openConnection2(key, url);
        if (urlConnection != null) {
            // Both directions are needed because every upload writes a request body and then reads
            // the server's reply.
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setInstanceFollowRedirects(false);
        }
        return urlConnection;
    }
}
