/*
 * Gathers build details, system properties, telephony details and user text into a BugReportInfo,
 * writes them as one line of JSON and reads that JSON back. create fills the info from the running
 * device. loadFromSummary starts from an empty info and fills it, along with any screenshot paths,
 * from the report directory's summary file. loadFromZip reads the same fields from a summary.txt
 * entry inside a zip. toString and saveSummary produce the format that both loaders expect; they
 * share the key names, and a missing key makes a loader return null.
 */
package com.miui.bugreport.summary;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;

import com.miui.bugreport.util.BugReportUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BugReport {

    protected Activity mActivity;

    /**
     * Never null; its fields stay null or 0 until the constructor, a loader or the setters fill
     * them.
     */
    protected BugReportInfo info;

    /**
     * Set true by loadFromSummary and false by create.
     */
    protected boolean fromSummary;

    /**
     * Report type index; toString writes it as a name through typeName, and the loaders turn the
     * name back through parseType.
     */
    protected int mType;

    /**
     * Null unless loaded from a summary that contains screenshot.list; while it is null, toString
     * omits that key.
     */
    protected ArrayList<File> screenshots;

    /**
     * 0 means not set; both factories start at 0, and isStateSet tests against it.
     */
    protected int state;

    public static final String[] typeNames = { "reboot", "power consuming",
            "call", "network", "force close", "data lost", "others",
            "suggestion" };

    protected BugReport(Activity activity, boolean needInfo) {
        mActivity = activity;
        info = new BugReportInfo();
        // With needInfo false the info is left unfilled, so loadFromSummary can populate it from
        // the file.
        if (!needInfo) {
            return;
        }
        info.board = Build.BOARD;
        info.brand = Build.BRAND;
        info.buildId = Build.DISPLAY;
        info.buildType = Build.TYPE;
        info.codename = Build.VERSION.CODENAME;
        info.device = Build.DEVICE;
        info.incremental = Build.VERSION.INCREMENTAL;
        // A missing system property comes back as an empty string rather than null, so toString
        // still writes these keys.
        info.socMaxFreq = SystemProperties.get("ro.soc.maxfreq", "");
        info.model = Build.MODEL;
        info.product = Build.PRODUCT;
        info.release = Build.VERSION.RELEASE;
        info.serialNo = SystemProperties.get("ro.serialno", "");
        info.timestamp = BugReportUtils.formatTimestamp(activity,
                System.currentTimeMillis());
        info.language = Locale.getDefault().toString();
        // Empty rather than null, since JSONObject.put drops a key whose value is null, and
        // getString would then fail on load.
        info.description = "";
        info.contact = "";
        // Needs mActivity, which was assigned first.
        initTelephonyInfo();
    }

    public static BugReport create(Activity activity, int type) {
        BugReport report = new BugReport(activity, true);
        report.mType = type;
        report.fromSummary = false;
        report.state = 0;
        return report;
    }

    /**
     * Returns null when the file is absent, its first line is missing, reading fails, or a
     * required key is missing or unreadable. Only the first line is read; it holds the whole
     * object because toString emits compact JSON and escapes newlines inside strings.
     */
    public static BugReport loadFromSummary(Activity activity) {
        BugReport report = new BugReport(activity, false);
        report.fromSummary = true;
        report.state = 0;
        File summaryFile = new File(BugReportUtils.getReportDir() + File.separator
                + "summary.txt");
        if (!summaryFile.exists()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(summaryFile));
            String lineText = reader.readLine();
            if (lineText == null) {
                return null;
            }
            JSONObject object = new JSONObject(lineText);
            report.info.board = object.getString("ro.product.board");
            report.info.brand = object.getString("ro.product.brand");
            report.info.buildId = object.getString("ro.build.id");
            report.info.buildType = object.getString("ro.build.type");
            report.info.codename = object
                    .getString("ro.build.version.codename");
            report.info.device = object.getString("ro.product.device");
            report.info.incremental = object
                    .getString("ro.build.version.incremental");
            report.info.socMaxFreq = object.getString("ro.soc.maxfreq");
            report.info.model = object.getString("ro.product.model");
            report.info.networkName = object.getString("network.name");
            report.info.networkType = object.getInt("network.type");
            report.info.phoneType = object.getInt("phone.type");
            report.info.product = object.getString("ro.product.name");
            report.info.release = object.getString("ro.build.version.release");
            report.info.serialNo = object.getString("ro.serialno");
            report.info.timestamp = object.getString("timestamp");
            report.info.language = object.getString("ui.language");
            report.info.description = object.getString("description");
            report.info.contact = object.getString("contact");
            report.info.type = BugReportUtils.parseType(object
                    .getString("type"));
            // screenshot.list is optional. Paths that no longer exist or aren't regular files are
            // dropped, so the list may end up empty, but it is never null once the key is present.
            if (object.has("screenshot.list")) {
                report.screenshots = new ArrayList<File>();
                JSONArray array = object.getJSONArray("screenshot.list");
                for (int i = 0; i < array.length(); i++) {
                    File screenshot = new File(array.getString(i));
                    if (screenshot.exists() && screenshot.isFile()) {
                        report.screenshots.add(screenshot);
                    }
                }
            }
            // The same type string fills both info.type and mType.
            report.mType = BugReportUtils.parseType(object
                    .getString("type"));
        } catch (IOException e) {
            return null;
        } catch (JSONException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                }
            }
        }
        return report;
    }

    /**
     * Returns only the info, without screenshots or a BugReport. It returns null for an empty
     * archive, for one with no entry named exactly summary.txt, on read errors and on missing
     * keys.
     */
    public static BugReportInfo loadFromZip(String fileName) {
        BufferedReader reader = null;
        InputStream inputStream = null;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(new File(fileName));
            Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
            if (!enumeration.hasMoreElements()) {
                return null;
            }
            ZipEntry entry;
            // Stops at the first entry named exactly summary.txt; an entry such as
            // logs/summary.txt has a different name and is passed over.
            do {
                entry = enumeration.nextElement();
            } while (!entry.getName().equals("summary.txt")
                    && enumeration.hasMoreElements());
            // the loop stops on the last entry when no summary.txt is present
            if (entry == null || !entry.getName().equals("summary.txt")) {
                return null;
            }

            inputStream = zipFile.getInputStream(entry);
            // Decoded as UTF-8; saveSummary writes with the default charset, which is UTF-8 on
            // Android.
            reader = new BufferedReader(new InputStreamReader(inputStream,
                    "UTF-8"));

            BugReportInfo info = null;
            JSONObject object = new JSONObject(reader.readLine());
            info = new BugReportInfo();
            info.board = object.getString("ro.product.board");
            info.brand = object.getString("ro.product.brand");
            info.buildId = object.getString("ro.build.id");
            info.buildType = object.getString("ro.build.type");
            info.codename = object.getString("ro.build.version.codename");
            info.device = object.getString("ro.product.device");
            info.incremental = object.getString("ro.build.version.incremental");
            info.socMaxFreq = object.getString("ro.soc.maxfreq");
            info.model = object.getString("ro.product.model");
            info.networkName = object.getString("network.name");
            info.networkType = object.getInt("network.type");
            info.phoneType = object.getInt("phone.type");
            info.product = object.getString("ro.product.name");
            info.release = object.getString("ro.build.version.release");
            info.serialNo = object.getString("ro.serialno");
            info.timestamp = object.getString("timestamp");
            info.language = object.getString("ui.language");
            info.description = object.getString("description");
            info.contact = object.getString("contact");
            info.type = BugReportUtils.parseType(object.getString("type"));
            return info;
        } catch (IOException e) {
            return null;
        } catch (JSONException e) {
            return null;
        } finally {
            // Closes the reader, the stream and the archive, each in its own try, so one failure
            // doesn't keep the others open.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                }
            }
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    /**
     * Stored in info so that toString writes it under description.
     */
    public void setDescription(String description) {
        info.description = description;
    }

    public String getDescription() {
        return info.description;
    }

    public void setContact(String contact) {
        info.contact = contact;
    }

    public String getContact() {
        return info.contact;
    }

    /**
     * Writes toString's JSON to the summary path, replacing any earlier contents because
     * FileOutputStream truncates the file; I/O errors are caught and not passed to the caller.
     */
    public void saveSummary() {
        File summary = new File(BugReportUtils.getSummaryPath());
        FileOutputStream fileOutputStream = null;
        OutputStreamWriter writer = null;
        try {
            if (!summary.exists()) {
                summary.createNewFile();
            }
            fileOutputStream = new FileOutputStream(summary);
            writer = new OutputStreamWriter(fileOutputStream);
            writer.append(toString());
            writer.flush();
        } catch (IOException ex) {
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ex) {
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    public boolean isStateSet() {
        return state != 0;
    }

    /**
     * Fills the phone type, network type and operator name from TelephonyManager; the constructor
     * calls it when needInfo is true.
     */
    protected void initTelephonyInfo() {
        TelephonyManager manager = (TelephonyManager) mActivity
                .getSystemService(Context.TELEPHONY_SERVICE);
        info.phoneType = manager.getPhoneType();
        info.networkType = manager.getNetworkType();
        info.networkName = manager.getNetworkOperatorName();
    }

    /**
     * Builds the summary JSON that saveSummary writes. put leaves out any key whose value is null,
     * and screenshot.list appears only when screenshots is non-null. A JSONException is swallowed,
     * and the object built so far is still returned.
     */
    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put("ro.product.board", info.board);
            object.put("ro.product.brand", info.brand);
            object.put("ro.build.id", info.buildId);
            object.put("ro.build.type", info.buildType);
            object.put("ro.build.version.codename", info.codename);
            object.put("ro.product.device", info.device);
            object.put("ro.build.version.incremental", info.incremental);
            object.put("ro.soc.maxfreq", info.socMaxFreq);
            object.put("ro.product.model", info.model);
            object.put("network.name", info.networkName);
            object.put("network.type", info.networkType);
            object.put("phone.type", info.phoneType);
            object.put("ro.product.name", info.product);
            object.put("ro.build.version.release", info.release);
            object.put("ro.serialno", info.serialNo);
            object.put("timestamp", info.timestamp);
            object.put("ui.language", info.language);
            object.put("description", info.description);
            object.put("contact", info.contact);
            if (screenshots != null) {
                JSONArray array = new JSONArray();
                for (File screenshot : screenshots) {
                    array.put(screenshot.getAbsolutePath());
                }
                object.put("screenshot.list", array);
            }
            // type goes last, written as a name from typeName rather than as the index.
            object.put("type",
                    BugReportUtils.typeName(mType));
        } catch (JSONException ex) {
        }
        return object.toString();
    }
}
