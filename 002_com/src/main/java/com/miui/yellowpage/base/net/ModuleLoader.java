/*
 * Fetches the module list for one id and parses it into ModuleEntry objects, returning null when
 * parsing fails. The request carries the id as sid and SIM slot parameters that depend on how many
 * SIMs the device has. Account-cache calls try request() first and fall back to getContent();
 * other calls use getContent() only.
 */
package com.miui.yellowpage.base.net;

import android.content.Context;
import android.text.TextUtils;

import com.miui.yellowpage.base.exception.NetworkErrorException;
import com.miui.yellowpage.base.exception.ServerErrorException;
import com.miui.yellowpage.base.model.ModuleEntry;
import com.miui.yellowpage.base.request.UrlRequest;

import java.net.UnknownServiceException;
import java.util.ArrayList;

import miui.provider.yellowpage.utils.SimUtils;

import org.json.JSONException;

public class ModuleLoader {
    public static ArrayList<ModuleEntry> load(Context context, long yid, String locId, boolean isAccountCache) {
        UrlRequest request = new UrlRequest(context, WebHelper.getModulesUrl(), 0);
        request.putParam("sid", String.valueOf(yid));
        String content = null;
        // A dual-SIM device sends slot indexes 0 and 1; any other SIM count, including zero, sends
        // msimop -1 and no ssimop.
        if (SimUtils.getSimCount(context) == 2) {
            request.putParam("msimop", String.valueOf(0));
            request.putParam("ssimop", String.valueOf(1));
        } else {
            request.putParam("msimop", String.valueOf(-1));
        }
        // Request exceptions are only printed, which leaves content null, and parsing still runs
        // on it.
        try {
            if (isAccountCache) {
                content = request.request();
            } else {
                content = request.getContent();
            }
        } catch (UnknownServiceException e) {
            e.printStackTrace();
        } catch (NetworkErrorException e2) {
            e2.printStackTrace();
        } catch (ServerErrorException e3) {
            e3.printStackTrace();
        }
        ArrayList<ModuleEntry> listeners = null;
        try {
            // Fall back to getContent() when the request returned nothing
            if (isAccountCache && TextUtils.isEmpty(content)) {
                content = request.getContent();
            }
            // A JSONException here leaves the result null, so callers must handle a null list.
            listeners = ModuleEntry.parse(context, yid, locId, content);
        } catch (JSONException e4) {
            e4.printStackTrace();
        }
        return listeners;
    }
}
