/*
 * Sends a RequestUrl as a GET or a POST with its headers through a new DefaultHttpClient per call,
 * buffers the response body in memory and hands it to the request for wrapping. fetch repeats the
 * request once on 401 and turns any status of 400 or more into an HttpStatusException carrying the
 * start of the body.
 */
package miui.mihome.resourcebrowser.controller.online;

import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetworkHelper {

    private static HttpResponse executeRequest(RequestUrl requestUrl) throws IOException {
        HttpUriRequest uriRequest;
        if (requestUrl.usingHttpGetMethod()) {
            uriRequest = new HttpGet(requestUrl.getFinalGetUrl());
        } else {
            Pair<String, ? extends HttpEntity> postUrl = requestUrl.getFinalPostUrl();
            HttpPost post = new HttpPost(postUrl.first);
            post.setEntity(postUrl.second);
            uriRequest = post;
        }
        List<Header> headers = requestUrl.getFinalHeaders();
        for (Header header : headers) {
            uriRequest.addHeader(header);
        }
        // Both the connect and the read timeout are 20 seconds.
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 20000);
        HttpConnectionParams.setSoTimeout(params, 20000);
        HttpClient client = new DefaultHttpClient(params);
        try {
            HttpResponse response = client.execute(uriRequest);
            HttpEntity responseEntity = response.getEntity();
            if (responseEntity != null) {
                // Buffering reads the body into memory before the finally block shuts the
                // connection manager down, so it stays readable afterwards.
                response.setEntity(new BufferedHttpEntity(responseEntity));
            }
            return response;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    private static InputStream checkResponse(int statusCode, InputStream inputStream)
            throws IOException, HttpStatusException {
        if (statusCode >= 400) {
            String content = CloudRequestUtils.readStreamToString(inputStream);
            // Example: a 200-character error body keeps only its first 50 characters for the log
            // and the exception reason.
            if (content.length() >50) {
                content = content.substring(0, 50);
            }
            Log.i("NetworkHelper", "Http resposne: code=" + statusCode + " content=" + content);
            throw new HttpStatusException(statusCode, content);
        }
        return inputStream;
    }

    public static InputStream fetch(RequestUrl requestUrl) throws IOException, HttpStatusException {
        HttpResponse response = executeRequest(requestUrl);
        int statusCode = response.getStatusLine().getStatusCode();
        // One retry only; a second 401 goes on to checkResponse and is thrown.
        if (statusCode == 401) {
            response = executeRequest(requestUrl);
            statusCode = response.getStatusLine().getStatusCode();
        }
        HttpEntity entity = new BufferedHttpEntity(response.getEntity());
        // The wrapper is applied before the status check, so error bodies are read through it as
        // well.
        InputStream requestResultInputStream = requestUrl.getRequestResultInputStream(entity.getContent());
        return checkResponse(statusCode, requestResultInputStream);
    }
}
