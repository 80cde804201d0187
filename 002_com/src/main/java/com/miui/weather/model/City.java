/*
 * Describes a city by pid, a name mirrored into displayName, a comma-separated aliases string and
 * an extra-info text. The alias helpers split that string on commas and rebuild it without
 * selected entries. fillFromLocalizations fills a missing name, aliases or extra info from
 * per-language entries, preferring the current locale, then en_us, then any entry. The parcel
 * constructor reads the same five strings that writeToParcel writes, in the same order, with the
 * fixed-location flag sent as "true" or "false".
 */
package com.miui.weather.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.miui.weather.R;
import com.miui.weather.data.WeatherUtils;

import java.util.ArrayList;

public class City implements Parcelable {
    public String pid;
    private boolean locationFixed = false;
    public String displayName;
    public String name;
    private String aliases;
    private String extraInfo;
    
    /**
     * Returns "" instead of null, so the TextUtils.isEmpty checks in fillFromLocalizations treat a
     * missing value as empty.
     */
    public String getExtraInfo() {
        return extraInfo == null ? "" : extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public City() {
    }

    protected City (Parcel in) {
        pid = in.readString();
        name = in.readString();
        // displayName is not parceled, so it is rebuilt from name just as setName does.
        displayName = name;
        aliases = in.readString();
        extraInfo = in.readString();
        // Any text other than "true" restores false, matching what writeToParcel writes for false.
        locationFixed = in.readString().equals("true");
    }

    // The last alias is always kept, even when it matches removeName.
    public String removeAlias(String removeName) {
        // Example: aliases "a,b,a" with removeName "a" keeps "b" from the loop, then appends the
        // last "a", giving "b,a". An empty aliases string splits into one empty element and yields
        // "".
        String[] split = aliases.split(",");
        ArrayList arrayList = new ArrayList();
        if (split != null) {
            for (int i = 0; i < split.length - 1; i++) {
                if (!split[i].equals(removeName)) {
                    arrayList.add(split[i]);
                }
            }
            if (split.length > 0) {
                arrayList.add(split[split.length - 1]);
            }
            if (arrayList.size() <= 0) {
                return "";
            }
            String aliasText = "";
            // Joins the kept entries with commas and no trailing comma.
            for (int i = 0; i < arrayList.size() - 1; i++) {
                aliasText = aliasText + ((String) arrayList.get(i)) + ",";
            }
            return aliasText + ((String) arrayList.get(arrayList.size() - 1));
        }
        return "";
    }


    /**
     * Drops the localized local-city alias and excludeAlias, then joins the rest with commas.
     * Example: "x,y,z" with excludeAlias "y" gives "x,z" when neither is the local alias. Returns
     * "" when nothing remains, and null when aliases is null or empty.
     */
    public String getOtherAliases(String excludeAlias, Context context) {
        String localAlias = null;
        if (!TextUtils.isEmpty(aliases)) {
            String localAliases = context.getResources().getString(R.string.local_city_alias);
            String[] split = aliases.split(",");
            if (split != null) {
                ArrayList<String> otherAliases = new ArrayList<>();
                for (int i = 0; i < split.length; i++) {
                    if (!(split[i].equals(localAliases) || split[i].equals(excludeAlias))) {
                        otherAliases.add(split[i]);
                    }
                }
                if (otherAliases.size() <= 0) {
                    localAlias = "";
                } else {
                    localAlias = "";
                    for (int i = 0; i < otherAliases.size() - 1; i++) {
                        localAlias = localAlias + otherAliases.get(i) + ",";
                    }
                    localAlias = localAlias + otherAliases.get(otherAliases.size() - 1);
                }
            } else {
                localAlias = aliases;
            }
        }
        return localAlias;
    }


    public String getPid() {
        return pid;
    }


    public void setPid(String pid) {
        this.pid = pid;
    }


    public String getName() {
        return name == null ? "" : name;
    }


    /**
     * Keeps displayName in step with name on every change.
     */
    public void setName(String name) {
        this.name = name;
        displayName = name;
    }


    public String getAliases() {
        return aliases == null ? "" : aliases;
    }


    public void setAliases(String aliases) {
        this.aliases = aliases;
    }


    /**
     * Only name and aliases are checked; extraInfo may still be empty on a complete city.
     */
    public boolean isComplete() {
        return (TextUtils.isEmpty(name) || TextUtils.isEmpty(aliases)) ? false : true;
    }


    /**
     * Does nothing when localizations is null or the city is already complete; otherwise it fills
     * in up to three passes.
     */
    public void fillFromLocalizations(ArrayList<LocalizedCity> localizations, Context context) {
        LocalizedCity englishEntry = null;
        if (localizations != null && !isComplete()) {
            LocalizedCity localeEntry = null;
            for (int i = 0; i < localizations.size(); i++) {
                // Language tags are compared case-insensitively; if several entries match, the
                // last one in the list wins.
                if (localizations.get(i).language.toLowerCase().equals(WeatherUtils.getLocaleString(context).toLowerCase())) {
                    localeEntry = localizations.get(i);
                }
                if (localizations.get(i).language.toLowerCase().equals("en_us")) {
                    englishEntry = localizations.get(i);
                }
            }
            // The locale entry overwrites all three fields even with empty values, while the later
            // passes only fill fields that are still empty.
            if (localeEntry != null) {
                setName(localeEntry.name);
                setAliases(localeEntry.aliases);
                setExtraInfo(localeEntry.extraInfo);
            }
            if (!isComplete()) {
                if (englishEntry != null) {
                    if (TextUtils.isEmpty(getName())) {
                        setName(englishEntry.name);
                    }
                    if (TextUtils.isEmpty(getAliases())) {
                        setAliases(englishEntry.aliases);
                    }
                    if (TextUtils.isEmpty(getExtraInfo())) {
                        setExtraInfo(englishEntry.extraInfo);
                    }
                }
                // The last resort walks entries in list order, filling empty fields from each
                // non-null one, and returns as soon as name and aliases are both set.
                if (!isComplete()) {
                    for (int i = 0; i < localizations.size(); i++) {
                        LocalizedCity entry = localizations.get(i);
                        if (entry != null) {
                            if (TextUtils.isEmpty(getName())) {
                                setName(entry.name);
                            }
                            if (TextUtils.isEmpty(getAliases())) {
                                setAliases(entry.aliases);
                            }
                            if (TextUtils.isEmpty(getExtraInfo())) {
                                setExtraInfo(entry.extraInfo);
                            }
                        }
                        if (isComplete()) {
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Field order must match the Parcel constructor; displayName is not written.
        parcel.writeString(pid);
        parcel.writeString(name);
        parcel.writeString(aliases);
        parcel.writeString(extraInfo);
        parcel.writeString(locationFixed ? "true" : "false");
    }


    /**
     * Android requires this static CREATOR to rebuild City instances from a Parcel.
     */
    public static final Parcelable.Creator<City> CREATOR = new CityCreator();
}
