/*
 * Wraps one log file that holds one record per line. Each line is a Base64-encoded JSON object
 * whose single key is a record type mapped to a JSON object. overwrite replaces the whole file
 * with one record, append adds a line, and readAll merges all lines back into one object grouped
 * by type. These three methods synchronize on the LogFile instance, so two wrappers for the same
 * path do not block each other. The class is Parcelable through its File, which LogFileCreator
 * reads back.
 */
package com.xiaomi.xmsf.payment.analytics;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.xmsf.payment.data.Coder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LogFile implements Parcelable {
    public static final Parcelable.Creator<LogFile> CREATOR = new LogFileCreator();
    File file;

    LogFile() {
    }

    public LogFile(File file) {
        this.file = file;
    }

    /**
     * Truncates the file, or creates it, and writes a single record. JSON errors and a file that
     * cannot be opened are both ignored without notice. Tracker calls this first so its system
     * record starts the file.
     */
    public synchronized void overwrite(String type, JSONObject value) {
        try {
            JSONObject object = new JSONObject();
            object.put(type, value);
            try {
                PrintWriter printWriter = new PrintWriter(file);
                printWriter.println(Coder.encodeBase64(object.toString()));
                printWriter.flush();
                printWriter.close();
            } catch (FileNotFoundException e) {
            }
        } catch (JSONException e) {
        }
    }

    public synchronized void append(String type, JSONObject value) {
        try {
            JSONObject object = new JSONObject();
            object.put(type, value);
            try {
                // Opens the file in append mode, creating it if absent, so existing lines are
                // kept.
                PrintWriter printWriter = new PrintWriter(new BufferedOutputStream(new FileOutputStream(file, true)));
                printWriter.println(Coder.encodeBase64(object.toString()));
                printWriter.flush();
                printWriter.close();
            } catch (FileNotFoundException e) {
            }
        } catch (JSONException e) {
        }
    }

    /**
     * The first record of a type is stored as a plain object; a second record turns the entry into
     * an array. For example, the lines system, event A, event B give
     * {"system":{...},"event":[A,B]}. Any failure returns null for the whole file, not a partial
     * result. This includes a missing file, a line that is not valid Base64 or JSON, and a value
     * that is not an object (the failed cast is caught by the last handler).
     */
    public synchronized JSONObject readAll() {
        JSONObject jsonObject = new JSONObject();
        Scanner scanner = null;
        try {
            scanner = new Scanner(file);
            while (scanner.hasNextLine()) {
                String line = Coder.decodeBase64(scanner.nextLine());
                JSONObject obj = new JSONObject(line);
                // Only the first key is read, so each line must hold exactly one type.
                String type = obj.keys().next();
                JSONObject value = (JSONObject) obj.get(type);
                if (jsonObject.has(type)) {
                    Object _value = jsonObject.get(type);
                    if (_value instanceof JSONArray) {
                        JSONArray array = (JSONArray) _value;
                        array.put(value);
                    } else {
                        JSONArray array = new JSONArray();
                        array.put(_value);
                        array.put(value);
                        jsonObject.put(type, array);
                    }
                } else {
                    jsonObject.put(type, value);
                }
            }
            return jsonObject;
        } catch (FileNotFoundException e) {
            return null;
        } catch (JSONException e) {
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (scanner != null) scanner.close();
        }
    }

    /**
     * lastModified() is 0 for a missing file, so a missing file never counts as expired. Otherwise
     * a file is expired once it was last written more than 24 hours (86400000 ms) ago.
     */
    public boolean isExpired() {
        return file.lastModified() > 0 && System.currentTimeMillis() - file.lastModified() > 86400000L;
    }

    public boolean delete() {
        return file.delete();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(file);
    }
}
