/*
 * Immutable postal address of a contact, holding a data row id, a type, formatted text and five
 * address parts. toJson writes only non-empty fields, and fromJson reads the same keys back.
 * fromJson rejects an address that has none of the five parts, so type or formatted alone never
 * parses. equals and hashCode compare the seven text fields and ignore the row id, so a stored row
 * can match a parsed value that has row id 0.
 */
package com.miui.cloudservice.contacts;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

public class PostalAddress {
    private final String country;
    private final String formatted;
    private final String locality;
    /**
     * Data row id; 0 for values from fromJson or the seven-argument constructor. It is left out of
     * equals, hashCode and the JSON form.
     */
    private final long rowId;
    private final String streetAddress;
    private final String type;
    private final String region;
    private final String postalCode;

    /**
     * The argument order matters: type, street, locality, region, postal code, country, then
     * formatted last. fromJson passes its values in this order.
     */
    public PostalAddress(long addrbook_id, String type, String streetAddress, String locality, String region, String postalCode, String country, String formatted) {
        this.rowId = addrbook_id;
        this.type = type;
        this.streetAddress = streetAddress;
        this.locality = locality;
        this.region = region;
        this.postalCode = postalCode;
        this.country = country;
        this.formatted = formatted;
    }

    public PostalAddress(String type, String streetAddress, String locality, String region, String postalCode, String country, String formatted) {
        this(0, type, streetAddress, locality, region, postalCode, country, formatted);
    }

    public long getId() {
        return this.rowId;
    }

    public String getType() {
        return this.type;
    }

    public String getStreetAddress() {
        return this.streetAddress;
    }

    public String getLocality() {
        return this.locality;
    }

    public String getRegion() {
        return this.region;
    }

    public String getPostalCode() {
        return this.postalCode;
    }

    public String getCountry() {
        return this.country;
    }

    public String getFormatted() {
        return this.formatted;
    }

    /**
     * Errors are logged through Log.d with its own tag, and the partial object is returned. Empty
     * strings are left out like nulls, so an empty field returns from fromJson as null, and
     * TextUtils.equals treats "" and null as different.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(this.type)) {
                json.put("type", this.type);
            }
            if (!TextUtils.isEmpty(this.streetAddress)) {
                json.put("streetAddress", this.streetAddress);
            }
            if (!TextUtils.isEmpty(this.locality)) {
                json.put("locality", this.locality);
            }
            if (!TextUtils.isEmpty(this.region)) {
                json.put("region", this.region);
            }
            if (!TextUtils.isEmpty(this.postalCode)) {
                json.put("postalCode", this.postalCode);
            }
            if (!TextUtils.isEmpty(this.country)) {
                json.put("country", this.country);
            }
            if (!TextUtils.isEmpty(this.formatted)) {
                json.put("formatted", this.formatted);
            }
        } catch (Exception e) {
            Log.d("ContactsSyncAdapter", "Error parsing JSON address object" + e.toString());
        }
        return json;
    }

    /**
     * Missing keys and JSON nulls become null fields. getString converts non-string values to
     * text, so a numeric postalCode 12345 reads as "12345". Any other exception is logged and
     * gives null.
     */
    public static PostalAddress fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            String type;
            String formatted;
            String streetAddress;
            String locality;
            String region;
            String postalCode;
            String country;
            if (json.isNull("type")) {
                type = null;
            } else {
                type = json.getString("type");
            }
            if (json.isNull("formatted")) {
                formatted = null;
            } else {
                formatted = json.getString("formatted");
            }
            if (json.isNull("streetAddress")) {
                streetAddress = null;
            } else {
                streetAddress = json.getString("streetAddress");
            }
            if (json.isNull("locality")) {
                locality = null;
            } else {
                locality = json.getString("locality");
            }
            if (json.isNull("region")) {
                region = null;
            } else {
                region = json.getString("region");
            }
            if (json.isNull("postalCode")) {
                postalCode = null;
            } else {
                postalCode = json.getString("postalCode");
            }
            if (json.isNull("country")) {
                country = null;
            } else {
                country = json.getString("country");
            }
            // At least one of street, locality, region, postal code or country must be non-empty.
            // Example: {"type":"home","formatted":"x"} returns null.
            if (TextUtils.isEmpty(streetAddress) && TextUtils.isEmpty(locality) && TextUtils.isEmpty(region) && TextUtils.isEmpty(postalCode) && TextUtils.isEmpty(country)) {
                ContactsCloudSyncAdapter.logDebug("JSON address missing required fields");
                return null;
            }
            return new PostalAddress(type, streetAddress, locality, region, postalCode, country, formatted);
        } catch (Exception e) {
            ContactsCloudSyncAdapter.logDebug("Error parsing JSON address object" + e.toString());
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two nulls as equal but null and "" as different. rowId takes no
        // part in the comparison.
        if (o instanceof PostalAddress) {
            PostalAddress other = (PostalAddress) o;
            if (TextUtils.equals(this.country, other.country) && TextUtils.equals(this.formatted, other.formatted) && TextUtils.equals(this.locality, other.locality) && TextUtils.equals(this.postalCode, other.postalCode) && TextUtils.equals(this.region, other.region) && TextUtils.equals(this.streetAddress, other.streetAddress) && TextUtils.equals(this.type, other.type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 527 (17*31) plus the country hash and multiplies by 31. For formatted,
        // locality, postalCode, region and streetAddress in turn it adds the field's hash and
        // multiplies by 31 again, then adds the type hash at the end. With every field null the
        // result is 527 times 31 to the sixth, wrapped to 32 bits. The hashed fields are the same
        // as those in equals, so equal addresses hash alike.
        int i = 0;
        int hashCode;
        if (this.country == null) {
            hashCode = 0;
        } else {
            hashCode = this.country.hashCode();
        }
        hashCode += 527;
        int result = hashCode * 31;
        result = ((this.formatted == null ? 0 : this.formatted.hashCode()) + result) * 31;
        result = ((this.locality == null ? 0 : this.locality.hashCode()) + result) * 31;
        result = ((this.postalCode == null ? 0 : this.postalCode.hashCode()) + result) * 31;
        result = ((this.region == null ? 0 : this.region.hashCode()) + result) * 31;
        return ((this.streetAddress == null ? 0 : this.streetAddress.hashCode()) + result) * 31 + (this.type != null ? this.type.hashCode() : i);
    }
}
