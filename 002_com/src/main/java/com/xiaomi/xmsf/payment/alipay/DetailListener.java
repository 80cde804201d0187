/*
 * Static helpers for the Alipay code: running chmod on a file, splitting key=value strings into a
 * JSONObject, and a logging hook.
 */
package com.xiaomi.xmsf.payment.alipay;

import java.io.IOException;

import org.json.JSONObject;

public class DetailListener {

    /** Sets the file mode of the given path. */
    public static void chmod(String permission/* 644 */, String path/* file */) {
        try {
            String[] command = {"chmod", permission, path};
            Runtime runtime = Runtime.getRuntime();
            // The process is waited for, but its exit status is ignored.
            runtime.exec(command).waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static JSONObject parseParams(String params, String split) {
        JSONObject ret = new JSONObject();
        try {
            // split takes a regular expression; the ";" and "&" separators used by
            // ContactQueryHandler have no special meaning in that syntax.
            String[] pres = params.split(split);
            for (int i = 0; i < pres.length; i++) {
                String[] kv = pres[i].split("=");
                // The key is the text before the first "=" and the value is everything after it,
                // so "a=b=c" gives key a and value b=c. A piece with no "=" throws, which ends the
                // parse with the pairs already added.
                ret.put(kv[0], pres[i].substring(kv[0].length() + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The body is empty, so log calls produce no output.
     */
    public static void log(String tag, String msg) {
    }
}
