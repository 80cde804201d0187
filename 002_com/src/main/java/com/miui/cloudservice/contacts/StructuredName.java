/*
 * Immutable structured contact name with prefix, given, middle and family names, suffix, formatted
 * full name, three phonetic parts and a data row id. toJson writes each non-empty text field under
 * its own key, and fromJson reads the same keys back. Unlike PostalAddress, fromJson requires no
 * field, so {} gives a name with every field null. equals and hashCode use the nine text fields
 * and ignore the row id, so a stored row and a parsed value with the same text compare equal.
 */
package com.miui.cloudservice.contacts;

import android.text.TextUtils;

import org.json.JSONObject;

public class StructuredName {
    private final String familyName;
    private final String formatted;
    private final String givenName;
    /**
     * Data row id; 0 from the nine-argument constructor and from fromJson. It is absent from the
     * JSON form, equals and hashCode.
     */
    private final long rowId;
    private final String middleName;
    private final String phoneticFamilyName;
    private final String phoneticGivenName;
    private final String phoneticMiddleName;
    private final String prefix;
    private final String suffix;

    /**
     * The argument order is prefix, family, middle, given, suffix, formatted, then phonetic given,
     * middle and family. The family name comes before the given name here, but the phonetic names
     * put given first. All arguments are strings, so swapped arguments still compile.
     */
    public StructuredName(String prefix, String familyName, String middleName, String givenName, String suffix, String formatted, String phoneticGivenName, String phoneticMiddleName, String phoneticFamilyName) {
        this(0, prefix, familyName, middleName, givenName, suffix, formatted, phoneticGivenName, phoneticMiddleName, phoneticFamilyName);
    }

    /**
     * The fullName argument is stored as the formatted field.
     */
    public StructuredName(long id, String prefix, String familyName, String middleName, String givenName, String suffix, String fullName, String phoneticGivenName, String phoneticMiddleName, String phoneticFamilyName) {
        this.rowId = id;
        this.prefix = prefix;
        this.familyName = familyName;
        this.middleName = middleName;
        this.givenName = givenName;
        this.suffix = suffix;
        this.formatted = fullName;
        this.phoneticGivenName = phoneticGivenName;
        this.phoneticMiddleName = phoneticMiddleName;
        this.phoneticFamilyName = phoneticFamilyName;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public long getId() {
        return this.rowId;
    }

    public String getFamilyName() {
        return this.familyName;
    }

    public String getMiddleName() {
        return this.middleName;
    }

    public String getGivenName() {
        return this.givenName;
    }

    public String getSuffix() {
        return this.suffix;
    }

    public String getFormatted() {
        return this.formatted;
    }

    public String getPhoneticGivenName() {
        return this.phoneticGivenName;
    }

    public String getPhoneticMiddleName() {
        return this.phoneticMiddleName;
    }

    public String getPhoneticFamilyName() {
        return this.phoneticFamilyName;
    }

    /**
     * Errors are logged and the partial object is returned. An empty string is left out like null,
     * so it returns from fromJson as null and the result no longer equals the original, because
     * TextUtils.equals("", null) is false.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(this.prefix)) {
                json.put("prefix", this.prefix);
            }
            if (!TextUtils.isEmpty(this.familyName)) {
                json.put("familyName", this.familyName);
            }
            if (!TextUtils.isEmpty(this.middleName)) {
                json.put("middleName", this.middleName);
            }
            if (!TextUtils.isEmpty(this.givenName)) {
                json.put("givenName", this.givenName);
            }
            if (!TextUtils.isEmpty(this.suffix)) {
                json.put("suffix", this.suffix);
            }
            if (!TextUtils.isEmpty(this.formatted)) {
                json.put("formatted", this.formatted);
            }
            if (!TextUtils.isEmpty(this.phoneticGivenName)) {
                json.put("phoneticGivenName", this.phoneticGivenName);
            }
            if (!TextUtils.isEmpty(this.phoneticMiddleName)) {
                json.put("phoneticMiddleName", this.phoneticMiddleName);
            }
            if (!TextUtils.isEmpty(this.phoneticFamilyName)) {
                json.put("phoneticFamilyName", this.phoneticFamilyName);
            }
        } catch (Exception e) {
            ContactsCloudSyncAdapter.logDebug("Error converting StructuredName to JSONObject" + e.toString());
        }
        return json;
    }

    /**
     * Returns null only for null input or a parse error. Missing keys and JSON nulls become null
     * fields, and getString converts non-string values to text, so a number 7 under prefix reads
     * as "7".
     */
    public static StructuredName fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            String prefix;
            String familyName;
            String middleName;
            String givenName;
            String suffix;
            String formatted;
            String phoneticGivenName;
            String phoneticMiddleName;
            if (json.isNull("prefix")) {
                prefix = null;
            } else {
                prefix = json.getString("prefix");
            }
            if (json.isNull("familyName")) {
                familyName = null;
            } else {
                familyName = json.getString("familyName");
            }
            if (json.isNull("middleName")) {
                middleName = null;
            } else {
                middleName = json.getString("middleName");
            }
            if (json.isNull("givenName")) {
                givenName = null;
            } else {
                givenName = json.getString("givenName");
            }
            if (json.isNull("suffix")) {
                suffix = null;
            } else {
                suffix = json.getString("suffix");
            }
            if (json.isNull("formatted")) {
                formatted = null;
            } else {
                formatted = json.getString("formatted");
            }
            if (json.isNull("phoneticGivenName")) {
                phoneticGivenName = null;
            } else {
                phoneticGivenName = json.getString("phoneticGivenName");
            }
            if (json.isNull("phoneticMiddleName")) {
                phoneticMiddleName = null;
            } else {
                phoneticMiddleName = json.getString("phoneticMiddleName");
            }
            String phoneticFamilyName = json.isNull("phoneticFamilyName") ? null : json.getString("phoneticFamilyName");
            // Passes the values in the constructor's order, family name before given name.
            return new StructuredName(prefix, familyName, middleName, givenName, suffix, formatted, phoneticGivenName, phoneticMiddleName, phoneticFamilyName);
        } catch (Exception e) {
            ContactsCloudSyncAdapter.logDebug("Error parsing JSON name object" + e.toString());
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof StructuredName) {
            StructuredName other = (StructuredName) o;
            // TextUtils.equals treats two nulls as equal but null and "" as different. The nine
            // fields compared here are the same ones hashed below.
            if (TextUtils.equals(this.formatted, other.formatted) && TextUtils.equals(this.familyName, other.familyName) && TextUtils.equals(this.givenName, other.givenName) && TextUtils.equals(this.middleName, other.middleName) && TextUtils.equals(this.phoneticFamilyName, other.phoneticFamilyName) && TextUtils.equals(this.phoneticGivenName, other.phoneticGivenName) && TextUtils.equals(this.phoneticMiddleName, other.phoneticMiddleName) && TextUtils.equals(this.prefix, other.prefix) && TextUtils.equals(this.suffix, other.suffix)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts from 527 (17*31) plus the formatted hash. For familyName, givenName, middleName,
        // the three phonetic fields, prefix and suffix in turn it multiplies by 31 and adds the
        // next hash. With every field null the result is 527 times 31 to the eighth, wrapped to 32
        // bits. With only formatted set to "A" (hash 65) it is 592 times 31 to the eighth.
        return (((((((((((((((((this.formatted == null ? 0 : this.formatted.hashCode()) + 527) * 31) + (this.familyName == null ? 0 : this.familyName.hashCode())) * 31) + (this.givenName == null ? 0 : this.givenName.hashCode())) * 31) + (this.middleName == null ? 0 : this.middleName.hashCode())) * 31) + (this.phoneticFamilyName == null ? 0 : this.phoneticFamilyName.hashCode())) * 31) + (this.phoneticGivenName == null ? 0 : this.phoneticGivenName.hashCode())) * 31) + (this.phoneticMiddleName == null ? 0 : this.phoneticMiddleName.hashCode())) * 31) + (this.prefix == null ? 0 : this.prefix.hashCode())) * 31) + (this.suffix == null ? 0 : this.suffix.hashCode());
    }
}
