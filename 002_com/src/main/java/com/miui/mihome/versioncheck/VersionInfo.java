package com.miui.mihome.versioncheck;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The update that the server offers. parse(response, 1) reads the gray upgrade reply: whether
 * there is an update, its version code, the full package's url, hash, size and description.
 * parse(response, 2) reads the diff reply: the url and size of a patch from the installed package,
 * which, when present, is downloaded in place of the full package (a promoted update).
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
                hasUpdate = json.optBoolean("hasUpdate");
                versionCode = json.optInt("versionCode");
                apkUrl = json.optString("apkUrl", null);
                newApkHash = json.optString("apkHash", null);
                originalSize = json.optInt("apkSize");
                updateDescription = json.optString("description", "");
            } else if (type == 2) {
                patchUrl = json.optString("patchUrl", null);
                promotedSize = json.optInt("patchSize");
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
