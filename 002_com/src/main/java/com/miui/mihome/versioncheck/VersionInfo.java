package com.miui.mihome.versioncheck;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The update that the server offers, in the reply format of com.miui.versioncheck's UpdateInfo.
 * parse(response, 1) reads the gray upgrade reply ({"code":0,"data":{...}}): whether there is an
 * update, its version code, the full package's url, hash, size and description, and a patch from
 * the installed package when the server names one. parse(response, 2) reads the diff reply
 * ({"errcode":0,...}): the url and size of such a patch, which, when present, is downloaded in place
 * of the full package (a promoted update).
 */
public class VersionInfo {
    final VersionCheckUtil owner;

    boolean hasUpdate;
    int versionCode;
    String apkUrl;
    String newApkHash;
    int originalSize;
    String updateDescription;
    boolean usePatch;
    String patchUrl;
    int promotedSize;

    VersionInfo(VersionCheckUtil owner) {
        this.owner = owner;
    }

    /** An empty or unreadable reply leaves the values as they were. */
    void parse(String response, int type) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            if (type == 1) {
                if (json.getInt("code") != 0) {
                    return;
                }
                JSONObject data = json.getJSONObject("data");
                hasUpdate = data.getBoolean("newUpdate");
                if (hasUpdate) {
                    versionCode = data.getInt("toVersion");
                    apkUrl = data.getString("downloadUrl");
                    updateDescription = data.optString("remark", "");
                    newApkHash = data.optString("fullHash", null);
                    originalSize = data.optInt("fullSize");
                    patchUrl = data.optString("additionalUrl", null);
                    promotedSize = data.optInt("additionalSize");
                    usePatch = !TextUtils.isEmpty(patchUrl) && !TextUtils.isEmpty(newApkHash);
                }
            } else if (type == 2) {
                if (json.getInt("errcode") != 0) {
                    return;
                }
                patchUrl = json.optString("url", null);
                promotedSize = json.optInt("diff_size");
                usePatch = !TextUtils.isEmpty(patchUrl);
            }
        } catch (JSONException e) {
            Log.e("VersionInfo", "bad reply of type " + type, e);
        }
    }

    /** After a failed patch the full package is downloaded. */
    void clearPatchInfo() {
        usePatch = false;
        patchUrl = null;
        promotedSize = 0;
    }
}
