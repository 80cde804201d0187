/*
 * Reads device identifiers, keeps a few per-app values in one private SharedPreferences file, and
 * builds an XML report of the IMEI and Build fields. The stored values are widget icon position, a
 * phone-info flag, last refresh time and location. Every getter and setter goes through
 * getPreferences, which caches the SharedPreferences object in a static field on first use. The
 * first Context passed therefore decides which preferences are used for the rest of the process.
 * Setters write through commit, which blocks until the value is saved.
 */
package com.miui.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Xml;

import com.xiaomi.common.library.info.UUIDHelper;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class UserInfo {
	private static final String LOG_TAG = "com.xiaomi.common.UserInfo";
	public static final String Preference_Name = "XiaoMi User Info";

	private static final String WidgetPositionKey = "wdiget_pos";
	private static final String PhoneInfoKey = "phone_info";
	private static final String LastRefreshTimeKey = "last_refresh";
	private static final String LocationKey = "location";
	
	/**
	 * Shared by all methods; null until the first call to getPreferences.
	 */
	private static SharedPreferences preferences;

	public static String getIMEI(Context context) {
		String s = "0";
		try {
			// "phone" is the telephony service name; a missing service or any exception, such as a
			// missing permission, leaves the result at "0", while getDeviceId itself may still
			// return null.
			TelephonyManager telephonymanager = (TelephonyManager) context.getSystemService("phone");
			s = telephonymanager != null ? telephonymanager.getDeviceId() : "0";
		} catch (Exception ex) {

		}
		return s;
	}

	public static String getUserIdQueryString(Context context) {
		// The query string is "uuid=" followed by the value from UUIDHelper unchanged, with no URL
		// encoding.
		String uuid = UUIDHelper.getUUID(context);
		return String.format("uuid=%s", uuid);
	}

	public static int getWidgetIconPosition(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context");
		}
		// The key is suffixed with the package name, so each package sharing this file has its own
		// entry; 0 when nothing is stored.
		return getPreferences(context).getInt(WidgetPositionKey + context.getPackageName(), 0);
	}

	public static void setWidgetIconPosition(Context context, int value) {
		if (context == null) {
			throw new IllegalArgumentException("context");
		}
		setInt(context, WidgetPositionKey + context.getPackageName(), value);
	}

	public static boolean isPhoneInfoSent(Context context) {
		return getPreferences(context).getBoolean(PhoneInfoKey, false);
	}

	public static void markPhoneInfoSent(Context context, boolean isSent) {
		setBoolean(context, PhoneInfoKey, isSent);
	}

	public static String getPhoneInfo(Context paramContext) {
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter(512);
		try {
			xmlSerializer.setOutput(writer);
			// Output has the shape <root><item key="IMEI">…</item><item
			// key="Build.BOARD">…</item>…</root>, one item per field in this order.
			xmlSerializer.startTag("", "root");
			// Each call reads the device ID again; a null ID is written as "0" so the IMEI item
			// always carries text.
			if (getIMEI(paramContext) == null) {
				setSerializerKeyValue(xmlSerializer, "IMEI", "0");
			} else {
				setSerializerKeyValue(xmlSerializer, "IMEI", getIMEI(paramContext));
			}
			setSerializerKeyValue(xmlSerializer, "Build.BOARD", Build.BOARD);
			setSerializerKeyValue(xmlSerializer, "Build.BRAND", Build.BRAND);
			setSerializerKeyValue(xmlSerializer, "Build.DEVICE", Build.DEVICE);
			setSerializerKeyValue(xmlSerializer, "Build.DISPLAY", Build.DISPLAY);
			setSerializerKeyValue(xmlSerializer, "Build.FINGERPRINT", Build.FINGERPRINT);
			setSerializerKeyValue(xmlSerializer, "Build.HOST", Build.HOST);
			setSerializerKeyValue(xmlSerializer, "Build.ID", Build.ID);
			setSerializerKeyValue(xmlSerializer, "Build.MODEL", Build.MODEL);
			setSerializerKeyValue(xmlSerializer, "Build.PRODUCT", Build.PRODUCT);
			setSerializerKeyValue(xmlSerializer, "Build.TAGS", Build.TAGS);
			setSerializerKeyValue(xmlSerializer, "Build.TYPE", Build.TYPE);
			setSerializerKeyValue(xmlSerializer, "Build.USER", Build.USER);
			setSerializerKeyValue(xmlSerializer, "Build.VERSION.INCREMENTAL", Build.VERSION.INCREMENTAL);
			setSerializerKeyValue(xmlSerializer, "Build.VERSION.RELEASE", Build.VERSION.RELEASE);
			setSerializerKeyValue(xmlSerializer, "Build.VERSION.SDK", Build.VERSION.SDK);
			xmlSerializer.endTag("", "root");
			xmlSerializer.endDocument();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return writer.toString();
	}

	public static void setPhoneInfo(Context context, int status) {
		// Stores status as an int under the same phone_info key that markPhoneInfoSent writes as a
		// boolean.
		setInt(context, PhoneInfoKey, status);
	}

	public static long getLastRefreshTime(Context context) {
		// Returns 0 when no refresh time has been stored.
		return getPreferences(context).getLong(LastRefreshTimeKey, 0l);
	}

	public static void setLastRefreshTime(Context context, long value) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putLong(LastRefreshTimeKey, value);
		editor.commit();
	}

	public static String getLocation(Context context) {
		// Returns null when no location has been stored.
		return getPreferences(context).getString(LocationKey, null);
	}

	public static void setLocation(Context context, String postion) {
		setString(context, LocationKey, postion);
	}

	private static SharedPreferences getPreferences(Context context) {
		// Only the first context reaches getSharedPreferences; later calls reuse this instance
		// even when given another context.
		if (preferences == null) {
			preferences = context.getSharedPreferences(Preference_Name, Context.MODE_PRIVATE);
		}
		return preferences;
	}

	private static ArrayList<String> getStringArrayList(Context context, String key) {
		try {
			SharedPreferences prefs = getPreferences(context);
			// The list is stored as a string made by ObjectSerializer.serialize; on an I/O or
			// class lookup failure the trace is printed and null is returned.
			return (ArrayList<String>) ObjectSerializer.deserialize(prefs.getString(key, null));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static void setStringArrayList(Context context, String key, ArrayList<String> list) {
		SharedPreferences.Editor editer = getPreferences(context).edit();
		try {
			// If serialize throws, nothing is committed and the previous value stays.
			editer.putString(key, ObjectSerializer.serialize(list));
			editer.commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void setInt(Context context, String key, int pos) {
		SharedPreferences.Editor editer = getPreferences(context).edit();
		editer.putInt(key, pos);
		editer.commit();
	}

	private static void setBoolean(Context context, String key, boolean flag) {
		SharedPreferences.Editor editer = getPreferences(context).edit();
		editer.putBoolean(key, flag);
		editer.commit();
	}

	private static void setString(Context context, String key, String value) {
		SharedPreferences.Editor editer = getPreferences(context).edit();
		editer.putString(key, value);
		editer.commit();
	}

	private static void setSerializerKeyValue(XmlSerializer serializer, String key, String value)
			throws IllegalArgumentException, IllegalStateException, IOException {
		// Writes one item element with the key as an attribute and the value as text, all in the
		// empty namespace.
		serializer.startTag("", "item");
		serializer.attribute("", "key", key);
		serializer.text(value);
		serializer.endTag("", "item");
	}
}
