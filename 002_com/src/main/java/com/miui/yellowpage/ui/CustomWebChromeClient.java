/*
 * WebView chrome client that passes page progress to the fragment's custom action listener and
 * answers geolocation requests and JavaScript alerts with native dialogs. It also re-runs the
 * fragment's script injection whenever a page title arrives.
 */
package com.miui.yellowpage.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class CustomWebChromeClient extends WebChromeClient {
    public CustomWebChromeClient(WebFragment f) {
        this.fragment = f;
    }

    final WebFragment fragment;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress updates are dropped when no listener is set.
        if (this.fragment.mOnCustomActionSetListener != null) {
            this.fragment.mOnCustomActionSetListener.onLoadingProgressChanged(newProgress);
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // These final copies let the anonymous listeners below capture the origin and the
        // callback.
        final String requestOrigin = origin;
        final GeolocationPermissions.Callback permissionCallback = callback;
        AlertDialog.Builder b = new AlertDialog.Builder(this.fragment.mActivity);
        b.setTitle(origin);
        b.setMessage("This page wants to use your device location.");
        b.setPositiveButton(17039370, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Grants access for this origin. The third argument, false, means the choice is
                // not remembered, so the next request prompts again.
                permissionCallback.invoke(requestOrigin, true, false);
            }
        });
        b.setNegativeButton(17039360, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                permissionCallback.invoke(requestOrigin, false, false);
            }
        });
        // Dismissing the dialog without pressing a button counts as a refusal, so the callback is
        // answered on every path.
        b.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                permissionCallback.invoke(requestOrigin, false, false);
            }
        });
        b.show();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder b = new AlertDialog.Builder(this.fragment.mActivity);
        if (!TextUtils.isEmpty(view.getTitle())) {
            b.setTitle(view.getTitle());
        }
        b.setMessage(message);
        b.setPositiveButton(17039370, new JsResultConfirmListener(this, result));
        b.setOnCancelListener(new JsResultCancelListener(this, result));
        b.show();
        // Returning true tells the WebView that this client handles the alert; the result is then
        // settled by the confirm or cancel listener.
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Runs after every title update, so the injection repeats each time a title is received.
        this.fragment.injectOpenJS();
    }
}
