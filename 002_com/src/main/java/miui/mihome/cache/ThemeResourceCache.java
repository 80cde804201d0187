/*
 * Indexes the theme packages in the current theme directory so drawables and typed values can be
 * looked up per package without reopening the archives. refreshCache clears both static maps and
 * runs parseThemePackage on each archive whose file name is in the known package set. It then
 * writes the maps to the app files directory with Java serialization, and loadCaches reads them
 * back. In each archive, .png and .jpg entries are mapped from bare name to a path resolved
 * through this app's own drawable resources, and theme_value XML entries are parsed into typed
 * values. getDrawablePath and getThemeValue answer from these maps and hide some title and tab
 * resources for certain packages.
 */
package miui.mihome.cache;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import com.android.internal.util.XmlUtils;
import com.miui.home.prefs.ThemeStorage;
import com.miui.selterix.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import ming.util.IOUtils;

import miui.mihome.app.DimensionParser;
import miui.mihome.content.theme.PackageResources;
import miui.mihome.content.theme.ResourceStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ThemeResourceCache {

	public static final String[] contactsAndMmsPackages = { "com.android.contacts", "com.android.mms", "framework-miui-res"};
	public static final String[] xmsfPackages = { "com.xiaomi.xmsf", "framework-miui-res" };
	public static final String[] homePackages = { "com.miui.home", "framework-miui-res", "framework-res", "com.android.systemui" };

	private static final String TAG = "ThemeResourceCache";

	/**
	 * Maps package (archive file name) to a map from drawable name without extension to resolved
	 * path. The path is stored as null when the name could not be resolved.
	 */
	private static HashMap<String, HashMap<String, String>> drawableInfoCache = new HashMap<String, HashMap<String, String>>();
	/**
	 * Maps package to a map from resource entry name to its parsed type and value.
	 */
	private static HashMap<String, HashMap<String, ThemeValueInfo>> themeValueCache = new HashMap<String, HashMap<String, ThemeValueInfo>>();

	/**
	 * Maps drawable name to resource id, filled from R.drawable by reflection on the first
	 * getDrawableId call.
	 */
	private static HashMap<String, Integer> drawableIds = new HashMap<String, Integer>();

	private static HashSet<String> titleResourceNames;
	private static HashSet<String> tabResourceNames;

	/**
	 * When a theme archive holds the first name, the second name is resolved and cached as well,
	 * so lookups under either name find an entry.
	 */
	private static HashMap<String, String> resourceAliases = new HashMap<String, String>();
	static {
		resourceAliases.put("v5_window_bg_light", "v5_settings_window_bg_light");
	}

	/**
	 * refreshCache parses only those files in the theme directory whose names appear here.
	 */
	private static HashSet<String> themePackages = new HashSet<String>();
	static {
		themePackages.add("framework-miui-res");
		themePackages.add("com.android.contacts");
		themePackages.add("com.android.mms");
		themePackages.add("com.miui.home");
		themePackages.add("com.android.systemui");
		themePackages.add("framework-res");
		themePackages.add("com.xiaomi.xmsf");
		themePackages.add("com.miui.yellowpage");
		themePackages.add("com.android.thememanager");
		themePackages.add("v5_res");
	}

	static {
		// For com.android.mms and com.android.thememanager, getThemeValue returns null for these
		// names.
		titleResourceNames = new HashSet<String>();
		titleResourceNames.add("v5_action_bar_height");
		titleResourceNames.add("v5_tab_text_color_light");
		titleResourceNames.add("v5_title_text_color_selected_light");
		titleResourceNames.add("v5_title_text_shadow_light");
		titleResourceNames.add("v5_tab_text_color_selected_light");
		titleResourceNames.add("v5_tab_text_color_pressed_light");

		// For com.android.mms, getDrawablePath returns null for these names.
		tabResourceNames = new HashSet<String>();
		tabResourceNames.add("v5_tab_bg_left_pressed_light");
		tabResourceNames.add("v5_tab_bg_left_selected_light");
		tabResourceNames.add("v5_tab_bg_left_normal_light");
		tabResourceNames.add("v5_tab_bg_middle_pressed_light");
		tabResourceNames.add("v5_tab_bg_middle_selected_light");
		tabResourceNames.add("v5_tab_bg_middle_normal_light");
		tabResourceNames.add("v5_tab_bg_right_pressed_light");
		tabResourceNames.add("v5_tab_bg_right_selected_light");
		tabResourceNames.add("v5_tab_bg_right_normal_light");
		tabResourceNames.add("v5_tab_indicator_bg_light");
		tabResourceNames.add("v5_tab_indicator_bg_no_title_light");
		tabResourceNames.add("v5_title_bar_bg_light");
	}

	public static String getDrawablePath(String pkg, String iconName) {
		HashMap<String, String> themeDrawableCache = drawableInfoCache.get(pkg);
		String drawablePath = null;
		if (themeDrawableCache != null) {
			// Only the file name part of iconName is used, cut at its first dot, so any directory
			// or extension in the request is ignored.
			String drawbleName = stripExtension(new File(iconName).getName());
			if (!shouldSkipTabResource(pkg, drawbleName)) {
				drawablePath = themeDrawableCache.get(drawbleName);
			}
		}
		// Null for an unparsed package, a skipped name, an absent name, or a name whose path could
		// not be resolved.
		return drawablePath;
	}

	public static Object getThemeValue(Resources resources, String pkg, int resourceId) {
		HashMap<String, ThemeValueInfo> themeValueInfoCache = themeValueCache.get(pkg);
		if (themeValueInfoCache != null) {
			try {
				String resourceName = resources.getResourceEntryName(resourceId);
				if (shouldSkipTitleResource(pkg, resourceName)) {
					return null;
				}
				String resourceType = resources.getResourceTypeName(resourceId);
				ThemeValueInfo themeValueInfo = themeValueInfoCache.get(resourceName);
				// The cached type must match the id's type name, so a color named "x" is not
				// returned for a dimen named "x".
				if (themeValueInfo != null && resourceType.equals(themeValueInfo.mType)) {
					return themeValueInfo.mValue;
				}
			} catch (Resources.NotFoundException e) {
				Log.e(TAG, " resId : " + resourceId + " not found in pkg : " + pkg, e);
			}
		}
		return null;
	}

	/**
	 * Each map is replaced only if its file deserializes; a missing or unreadable file leaves the
	 * current map in place.
	 */
	public static void loadCaches(Context context) {
		loadDrawableInfoCache(context);
		loadThemeValueCache(context);
	}

	private static void parseThemeValues(Context context, InputStream is, String pkg) {
		try {
			XmlPullParserFactory xppFactory = XmlPullParserFactory.newInstance();
			final XmlPullParser parser = xppFactory.newPullParser();
			parser.setInput(new BufferedInputStream(is, 8 * 1024), null);

			int eventType = -1;
			// Advances to the root element; the loop below then reads its descendants.
			while (eventType != XmlPullParser.START_TAG && eventType != XmlPullParser.END_DOCUMENT) {
				eventType = parser.next();
			}
			if (eventType != XmlPullParser.START_TAG) {
				throw new XmlPullParserException("No start tag found");
			}

			HashMap<String, ThemeValueInfo> themeValueInfoCache = new HashMap<String, ThemeValueInfo>();
			while (true) {
				eventType = parser.next();
				if (eventType != XmlPullParser.START_TAG && eventType != XmlPullParser.END_DOCUMENT) {
					continue;
				}
				if (eventType == XmlPullParser.END_DOCUMENT) {
					break;
				}
				String tag = parser.getName().trim();
				if (tag == null) {
					break;
				}
				String key = null;
				// Attributes are scanned from last to first, so if several are named "name" the
				// first one in the tag wins.
				for (int i = parser.getAttributeCount() - 1; i >= 0; --i) {
					String attrName = parser.getAttributeName(i).trim();
					if (attrName.equals("name")) {
						key = parser.getAttributeValue(i);
					}
				}
				// nextText reads the element's text and moves to its end tag. Elements without a
				// name attribute or with empty text are skipped.
				String value = parser.nextText();

				if (key == null || value == null || value.length() == 0) {
					continue;
				}
				if (tag.equals("bool")) {
					// The value is stored as 1 or 0, and only the exact text "true" gives 1.
					themeValueInfoCache.put(key, new ThemeValueInfo(tag, key, "true".equals(value) ? 1 : 0));
				} else if (tag.equals("color") || tag.equals("integer") || tag.equals("drawable")) {
					try {
						// The text is trimmed and parsed as an unsigned int by XmlUtils; text that
						// fails to parse is logged and the entry is skipped.
						themeValueInfoCache.put(key, new ThemeValueInfo(tag, key, XmlUtils.convertValueToUnsignedInt(value.trim(), 0)));
					} catch (NumberFormatException e) {
						Log.e(TAG, "Exception", e);
					}
				} else if (tag.equals("dimen")) {
					try {
						// DimensionParser converts the text, and a null result drops the entry.
						Integer size = DimensionParser.parseDimension(value.toString());
						if (size != null) {
							themeValueInfoCache.put(key, new ThemeValueInfo(tag, key, size));
						}
					} catch (NumberFormatException e) {
						Log.e(TAG, "Exception", e);
					}
				} else if (tag.equals("string")) {
					themeValueInfoCache.put(key, new ThemeValueInfo(tag, key, value));
				}
			}
			// Values already cached for this package overwrite freshly parsed ones with the same
			// name, so when an archive has several theme_value files, the first one parsed wins.
			if (themeValueCache.get(pkg) != null) {
				themeValueInfoCache.putAll(themeValueCache.get(pkg));
			}
			themeValueCache.put(pkg, themeValueInfoCache);
		} catch (XmlPullParserException e) {
			Log.e(TAG, "exception", e);
		} catch (IOException e) {
			Log.e(TAG, "exception", e);
		}
	}

	private static void loadDrawableIds() {
		Class drawableResClass = R.drawable.class;
		Field[] fields = drawableResClass.getDeclaredFields();
		for (Field f : fields) {
			try {
				R.drawable drawable = new R.drawable();
				// Maps each field name declared on R.drawable to its int value.
				drawableIds.put(f.getName(), f.getInt(drawable));
			} catch (IllegalArgumentException e) {
				Log.e(TAG, "exception", e);
			} catch (IllegalAccessException e) {
				Log.e(TAG, "exception", e);
			}
		}
	}

	private static int getDrawableId(String name) {
		if (drawableIds.isEmpty()) {
			loadDrawableIds();
		}
		Integer drawableId = drawableIds.get(name);
		// Zero means the name is unknown; resolveResourcePath treats 0 as no resource.
		return drawableId == null ? 0 : drawableId.intValue();
	}

	private static String resolveResourcePath(Context context, int drawableId) {
		String drawablePath = null;
		if (drawableId != 0) {
			try {
				TypedValue value = new TypedValue();
				Resources resources = context.getResources();
				// With resolveRefs true, references are followed to the final value. For a
				// file-backed drawable, that value is a string holding the file's path in the app
				// package.
				resources.getValue(drawableId, value, true);
				if (value.type == TypedValue.TYPE_STRING) {
					String path = value.string.toString();
					// XML drawables are excluded, so only bitmap file paths are returned.
					if (!path.endsWith(".xml")) {
						drawablePath = path;
					}
				}
			} catch (Resources.NotFoundException e) {
				Log.e(TAG, " resId : " + drawableId + " not found", e);
			}
		}
		return drawablePath;
	}

	/**
	 * Asks the PackageResources for pkg to open the entry at path and returns the path the stream
	 * reports. The stream is opened only to learn that path and is closed at once.
	 */
	private static String readThemeEntry(Context context, String pkg, String path) {
		PackageResources pr = PackageResources.getInstance(context.getResources(), pkg);
		ResourceStream is = pr.openResource(0, path);
		if (is != null) {
			try {
				return is.path;
			} finally {
				IOUtils.closeQuietly(is);
			}
		}
		return null;
	}

	/**
	 * Goes from name to R.drawable id, then to the drawable's file path in this app, then to the
	 * matching entry in the theme package. Returns null if any step fails.
	 */
	private static String resolveDrawablePath(Context context, String pkg, String drawbleName) {
		String path = resolveResourcePath(context, getDrawableId(drawbleName));
		if (path != null) {
			return readThemeEntry(context, pkg, path);
		}
		return null;
	}

	public static void parseThemePackage(Context context, String file) {
		if (file != null && isZipFile(file)) {
			// The archive's file name is the package key: for "/theme/com.miui.home" the key is
			// "com.miui.home".
			String pkg = new File(file).getName();
			HashMap<String, String> themeDrawableInfoCache = new HashMap<String, String>();
			ZipFile zf = null;
			try {
				zf = new ZipFile(file);
				Enumeration<? extends ZipEntry> zes = zf.entries();
				while (zes.hasMoreElements()) {
					ZipEntry ze = zes.nextElement();
					// Any entry whose path contains "recovery" is ignored.
					if (ze.getName().contains("recovery")) {
						continue;
					}
					if (ze.getName().endsWith(".png") || ze.getName().endsWith(".jpg")) {
						String drawbleName = stripExtension(new File(ze.getName()).getName());
						// Each bitmap entry is keyed by bare name, and its value is null when this
						// app has no drawable of that name.
						themeDrawableInfoCache.put(drawbleName, resolveDrawablePath(context, pkg, drawbleName));

						if (resourceAliases.keySet().contains(drawbleName)) {
							String resourceName2 = resourceAliases.get(drawbleName);
							themeDrawableInfoCache.put(resourceName2, resolveDrawablePath(context, pkg, resourceName2));
						}
					} else if (ze.getName().endsWith(".xml") && ze.getName().contains("theme_value")) {
						// Every XML entry whose name contains theme_value goes to
						// parseThemeValues, which merges directly into themeValueCache.
						InputStream is = zf.getInputStream(ze);
						try {
							parseThemeValues(context, is, pkg);
						} finally {
							IOUtils.closeQuietly(is);
						}
					}
				}
				// The drawable map is stored only after the whole archive is read. An IOException
				// part way leaves this package out of drawableInfoCache, while values already
				// merged from theme_value entries stay.
				drawableInfoCache.put(pkg, themeDrawableInfoCache);
			} catch (IOException e) {
				Log.e(TAG, "exception", e);
			} finally {
				IOUtils.closeQuietly(zf);
			}
		}
	}

	/**
	 * Opens and closes the file as a ZipFile; any IOException, including a missing file, counts as
	 * not a zip.
	 */
	private static boolean isZipFile(String file) {
		try {
			ZipFile zf = new ZipFile(file);
			zf.close();
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	private static String stripExtension(String name) {
		if (!TextUtils.isEmpty(name)) {
			// Cuts at the first dot, so "a.9.png" becomes "a". Names without a dot, and null or
			// empty names, are returned as given.
			int index = name.indexOf(".");
			if (index > -1 && index <= name.length()) {
				return name.substring(0, index);
			}
		}
		return name;
	}

	private static void loadDrawableInfoCache(Context context) {
		// Reads the same file that saveDrawableInfoCache writes.
		File file = new File(context.getFilesDir(), "DrawableInfoCache");
		try {
			FileInputStream is = new FileInputStream(file);
			try {
				ObjectInputStream oos = new ObjectInputStream(is);
				drawableInfoCache = (HashMap<String, HashMap<String, String>>) oos.readObject();
				oos.close();
			} finally {
				is.close();
			}
		} catch (FileNotFoundException e) {
			Log.e(TAG, "exception", e);
		} catch (StreamCorruptedException e) {
			Log.e(TAG, "exception", e);
		} catch (IOException e) {
			Log.e(TAG, "exception", e);
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "exception", e);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "exception", e);
		}
	}

	private static void loadThemeValueCache(Context context) {
		File file = new File(context.getFilesDir(), "ThemeValueCache");
		try {
			FileInputStream is = new FileInputStream(file);
			try {
				ObjectInputStream oos = new ObjectInputStream(is);
				themeValueCache = (HashMap<String, HashMap<String, ThemeValueInfo>>) oos.readObject();
				oos.close();
			} finally {
				is.close();
			}
		} catch (FileNotFoundException e) {
			Log.e(TAG, "exception", e);
		} catch (StreamCorruptedException e) {
			Log.e(TAG, "exception", e);
		} catch (IOException e) {
			Log.e(TAG, "exception", e);
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "exception", e);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "exception", e);
		}
	}

	/**
	 * Serializes the whole map while holding its monitor and replaces the previous file in the app
	 * files directory.
	 */
	public static void saveDrawableInfoCache(Context context) {
		File file = new File(context.getFilesDir(), "DrawableInfoCache");
		try {
			FileOutputStream os = new FileOutputStream(file);
			try {
				ObjectOutputStream oos = new ObjectOutputStream(os);
				synchronized (drawableInfoCache) {
					oos.writeObject(drawableInfoCache);
				}
				oos.close();
			} finally {
				os.close();
			}
		} catch (FileNotFoundException e) {
			Log.e(TAG, "exception", e);
		} catch (IOException e) {
			Log.e(TAG, "exception", e);
		}
	}

	public static void saveThemeValueCache(Context context) {
		File file = new File(context.getFilesDir(), "ThemeValueCache");
		try {
			FileOutputStream os = new FileOutputStream(file);
			try {
				ObjectOutputStream oos = new ObjectOutputStream(os);
				synchronized (themeValueCache) {
					oos.writeObject(themeValueCache);
				}
				oos.close();
			} finally {
				os.close();
			}
		} catch (FileNotFoundException e) {
			Log.e(TAG, "exception", e);
		} catch (IOException e) {
			Log.e(TAG, "exception", e);
		}
	}

	private static boolean isThemePackage(String pkg) {
		// Null or empty names are never theme packages.
		return TextUtils.isEmpty(pkg) ? false : themePackages.contains(pkg);
	}

	public static void refreshCache(Context context) {
		// Both maps are cleared first, so packages no longer in the theme directory disappear from
		// the lookups.
		drawableInfoCache.clear();
		themeValueCache.clear();

		File themeDir = new File(ThemeStorage.getCurrentThemeDir());
		for (File f : themeDir.listFiles()) {
			if (isThemePackage(f.getName())) {
				parseThemePackage(context, f.getAbsolutePath());
			}
		}

		// The v5_res entry is kept only if contacts or mms was parsed.
		if (drawableInfoCache.get("com.android.contacts") == null && drawableInfoCache.get("com.android.mms") == null) {
			drawableInfoCache.remove("v5_res");
		}

		// The rebuilt maps are written out so loadCaches can restore them without reparsing the
		// archives.
		saveDrawableInfoCache(context);
		saveThemeValueCache(context);
	}

	private static boolean shouldSkipTitleResource(String pkg, String resourceName) {
		if (("com.android.mms".equals(pkg) || "com.android.thememanager".equals(pkg)) && titleResourceNames.contains(resourceName)) {
			return true;
		}
		return false;
	}

	private static boolean shouldSkipTabResource(String pkg, String resourceName) {
		if ("com.android.mms".equals(pkg) && tabResourceNames.contains(resourceName)) {
			return true;
		}
		return false;
	}

}
