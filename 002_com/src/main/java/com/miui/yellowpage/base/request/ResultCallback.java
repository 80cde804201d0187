package com.miui.yellowpage.base.request;

/**
 * Called by UrlRequest.request on the requesting thread, after caching and before the content is
 * returned.
 */
public interface ResultCallback {
    /**
     * Invoked when a request get response from server.
     * @param jsonResult json response from server.
     */
    void onResult(String jsonResult);
}
