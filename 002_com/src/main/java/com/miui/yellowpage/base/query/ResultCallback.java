/*
 * Receives the raw response string from a successful JsonRequest.requestData(), on the thread that
 * ran the request.
 */
package com.miui.yellowpage.base.query;

public interface ResultCallback {
    void onResult(String result);
}
