/*
 * Reads brand and version descriptions from the app's bundled assets and caches them in a
 * process-wide singleton. Brands are the entries under device-info, with the text up to the first
 * underscore removed from each name. A brand's versions are its subdirectories that hold files.
 * Each one is parsed from a description XML named for the current language and country, or from
 * description.xml when that file is missing. Version lists are cached per brand and the whole
 * cache is dropped when the default locale changes.
 */
package com.miui.transfer.device;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ResourceParser {
	private static ResourceParser instance;
	/**
	 * One pull parser is reused by every parse. setInput resets it, but its state is shared across
	 * calls.
	 */
	private XmlPullParser xmlParser;
	private AssetManager assets;

	/**
	 * Static, so the last locale seen outlives any instance. buildDescriptionPath reads it, so
	 * isLocaleChanged must run before it.
	 */
	private static String localeFileName;
	private ArrayList<BrandInfo> brands;
	
	private HashMap<String, ArrayList<VersionInfo>> versionsByBrand;
	
	/**
	 * Synchronized so that the first callers create only one instance. Later Context arguments are
	 * ignored and the first caller's assets are kept.
	 */
	public synchronized static ResourceParser getInstance(Context c) {
		if(null == instance) {
			instance = new ResourceParser(c);
		}
		
		return instance;
	}
	
	private ResourceParser(Context c) {
		xmlParser = Xml.newPullParser();
		assets = c.getAssets();
	}
	
	/**
	 * Builds the file name for the current locale and stores it; for example, language en and
	 * country US give description-en-US.xml. Returns true on the first call and whenever the name
	 * differs from the stored one.
	 */
	private boolean isLocaleChanged() {
		boolean changed = false;
		
		String newLocaleFileName = String.format("%s-%s-%s.xml", 
			    "description",
			    Locale.getDefault().getLanguage(),
			    Locale.getDefault().getCountry());
		
    	if (null == localeFileName || !newLocaleFileName.equals(localeFileName)) {
    		changed = true;
    		localeFileName = newLocaleFileName;
    	}
		
		return changed;
	}
	
	public ArrayList<BrandInfo> getBrands() {
		// An empty list is treated as not yet loaded, so an empty device-info directory is listed
		// again on every call.
		if (null == brands || brands.isEmpty()) {
			brands = new ArrayList<BrandInfo>();
			loadBrands();
		}
		
		return brands;
	}
	
	private void loadBrands() {
		try {
			String infoDerPrefix = "device-info";
			
			// Each entry becomes one brand. For example, an entry 01_foo gives brand foo with info
			// dir device-info/01_foo.
			for (String dir:assets.list(infoDerPrefix)) {
				String brandName = stripBrandPrefix(dir);
				String infoDir = String.format("%s/%s", infoDerPrefix, dir);
				
				BrandInfo brand = new BrandInfo(brandName, infoDir);
				brands.add(brand);
				
				Log.v("ResourseParser", "Found device: " + brand.toString());
			}
					
		} catch (IOException e) {			
			// On a listing error, brands keeps whatever was added before the failure.
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes text only up to the first underscore: 02_a_b gives a_b. A name with no underscore is
	 * returned unchanged.
	 */
	private String stripBrandPrefix(String brandName) {
		int delimiter = brandName.indexOf("_");
		
		if (delimiter != -1) {
			brandName = brandName.substring(delimiter + 1);
		}
		
		return brandName;
	}
	
	/**
	 * Linear search by exact name, where null matches null. Returns null when no brand matches. If
	 * two entries strip to the same name, the first one listed wins.
	 */
	public BrandInfo findBrand(String brandName) {
		for(BrandInfo brand:getBrands()) {
			if(TextUtils.equals(brandName, brand.getBrandName())) {
				return brand;
			}
		}
		
		return null;
	}
	
	public int getBrandCount() {		
		return getBrands().size();
	}
	
	public ArrayList<VersionInfo> getVersions(String brandName)	{
		boolean localeChanged = isLocaleChanged();
		
		// Replacing the whole map on a locale change makes every brand parse again with the new
		// localized file name.
		if (null == versionsByBrand || localeChanged) {
			versionsByBrand = new HashMap<String, ArrayList<VersionInfo>>();
		}
		
		loadVersions(brandName);
		
		return versionsByBrand.get(brandName);
	}
	
	/**
	 * Fills the cache for a brand only once. Later calls do nothing until the map is replaced.
	 */
	private void loadVersions(String brandName) {
		if (!versionsByBrand.containsKey(brandName)) {
			ArrayList<VersionInfo> versions = new ArrayList<VersionInfo>();
			String infoDir = findBrand(brandName).getInfoDir();
			
			Log.v("ResourseParser", "Brand: " + brandName + ", info dir: " + infoDir);
			
			try {
				for (String dir:assets.list(infoDir)) {
					String findDir = String.format("%s/%s", infoDir, dir);
					Log.v("ResourseParser", "Brand: " + brandName + ", version file: " + findDir);
					// Only entries that themselves contain files count as versions. Plain files in
					// the brand directory are logged and skipped.
					if (assets.list(findDir).length > 0) {
						VersionInfo version = parseVersionInfo(brandName, dir);
						if (null != version) {
							versions.add(version);
						}
					} else {
						Log.d("ResourseParser", "It is not a feature:"+findDir);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// The list is cached even when it is empty or was cut short by an error, so the brand
			// is not listed again until the locale changes.
			versionsByBrand.put(brandName, versions);
		}
	}
	
	private VersionInfo parseVersionInfo(String brandName, String versionFile) {
		VersionInfo versionInfo = new VersionInfo();		
		findBrand(brandName);
		
		InputStream stream = null;		
		
		try {
			stream = assets.open(buildDescriptionPath(brandName, versionFile));

			if (null != stream) {
				xmlParser.setInput(stream, null);
				
				int eventType = xmlParser.getEventType();
				String lastTag = null;
				String text = null;
				// Keeps the latest start tag and text. At each end tag whose name matches that
				// start tag, the text goes into the field for that tag. For <name>X</name>: START
				// sets lastTag to name, TEXT sets X, and END_TAG copies X into versionName.
				while(eventType != XmlPullParser.END_DOCUMENT) {
					switch(eventType) {
					case XmlPullParser.START_TAG:
						lastTag = xmlParser.getName();
						break;
					case XmlPullParser.TEXT:
						text = xmlParser.getText();
						break;
					case XmlPullParser.END_TAG:
						// An end tag that closes an outer element after nested ones does not match
						// lastTag and is skipped.
						if(!TextUtils.equals(lastTag, xmlParser.getName())) {
							break;
						}
						
						if(TextUtils.equals(lastTag, "title")) {
							versionInfo.setTitle(text);
						} else if(TextUtils.equals(lastTag, "header")) {
							versionInfo.setHeader(text);
						} else if(TextUtils.equals(lastTag, "boolean")){
							versionInfo.setFlag(text);
						} else if(TextUtils.equals(lastTag, "name")){
							versionInfo.setVersionName(text);
						} else {
							Log.w("ResourseParser", "Invalid tag: " + lastTag);
						}
						break;
					}
					
					eventType = xmlParser.next();
				}
				
				// With no name element, the version name comes from the directory name; for
				// example, 03_v6 becomes v6.
				if (TextUtils.isEmpty(versionInfo.getVersionName())) {
					versionInfo.setVersionName(stripVersionPrefix(versionFile));
				}
			} else {
				return null;
			}
		} catch (IOException e) {
			// A read or parse failure discards the whole version, and loadVersions then leaves it
			// out.
			e.printStackTrace();			
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();

			return null;
		} finally {
			// The stream is closed on every path, including the early returns.
			if (null != stream) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return versionInfo;
	}
	
	/**
	 * Depends on localeFileName, which isLocaleChanged sets inside getVersions.
	 */
	private String buildDescriptionPath(String brandName, String version) {
		BrandInfo brand = findBrand(brandName);
		String pathname = String.format("%s/%s/%s", brand.getInfoDir(), version, localeFileName);
		
		// Fall back to the default description when no localized one exists
		if (!fileExists(pathname)) {
			pathname = String.format("%s/%s/%s", brand.getInfoDir(), version, "description.xml");
		}
		
		return pathname;
	}
	
	/**
	 * Tests whether an asset exists by opening it. Any exception counts as absent.
	 */
	private boolean fileExists(String pathname) {
		InputStream stream = null;
		try {
			stream = assets.open(pathname);
		} catch (Exception e) {
			return false;
		} finally {
			if (null != stream) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return true;
	}
	
	private String stripVersionPrefix(String brandName) {
		int delimiter = brandName.indexOf("_");
		
		if (delimiter != -1) {
			brandName = brandName.substring(delimiter + 1);
		}
		
		return brandName;
	}

	/**
	 * Gets the versions of the com.otherphones brand. Returns the title of the first one whose
	 * boolean element text equals flag, or null when none match.
	 */
	public String getOtherPhoneName(String flag) {
		ArrayList<VersionInfo> list = getVersions("com.otherphones");
		if(list != null) {
		for(VersionInfo v : list) {
			if(flag.equals(v.getFlag())) {
				return v.getTitle();
			}
		}
		
		}
		return null;
	}
	
}
