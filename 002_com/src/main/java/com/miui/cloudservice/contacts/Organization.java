/*
 * Immutable company/title pair used as one organization entry of a contact. It converts to and
 * from JSON. At least one of the two fields must be non-empty. Equality and hashing ignore the id.
 */
package com.miui.cloudservice.contacts;

import android.text.TextUtils;

import org.json.JSONObject;

public class Organization {
    private final String mCompany;
    private final long mId;
    private final String mTitle;

    /**
     * Throws IllegalArgumentException when both company and title are null or empty; one of them
     * alone is enough.
     */
    public Organization(long id, String company, String title) {
        if (TextUtils.isEmpty(company) && TextUtils.isEmpty(title)) {
            throw new IllegalArgumentException("the company and title must not be empty");
        }
        mId = id;
        mCompany = company;
        mTitle = title;
    }

    public Organization(String company, String title) {
        this(0, company, title);
    }

    public String getCompany() {
        return mCompany;
    }

    public String getTitle() {
        return mTitle;
    }

    public long getId() {
        return mId;
    }

    /**
     * Empty fields are left out, so an organization with only a title serializes as {"title":...}.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(this.mCompany)) {
                json.put("company", this.mCompany);
            }
            if (!TextUtils.isEmpty(this.mTitle)) {
                json.put("title", this.mTitle);
            }
        } catch (Exception e) {
            ContactsCloudSyncAdapter.logDebug(new StringBuilder("Error converting organization to JSONObject").append(e.toString()).toString());
        }
        return json;
    }

    /**
     * Returns null for a null object, for one with neither field set, or on any parse error. The
     * id is not read and becomes 0.
     */
    public static Organization parseOrganization(JSONObject org) {
        Organization organization = null;
        if (org != null) {
            try {
                String company = null;
                if (!org.isNull("company")) {
                    company = org.getString("company");
                }
                String title = null;
                if (!org.isNull("title")) {
                    title = org.getString("title");
                }
                if (TextUtils.isEmpty(company) && TextUtils.isEmpty(title)) {
                    ContactsCloudSyncAdapter.logDebug("JSON organization missing required 'company' or 'title' fields");
                } else {
                    organization = new Organization(company, title);
                }
            } catch (Exception e) {
                ContactsCloudSyncAdapter.logDebug(new StringBuilder("Error parsing JSON organization object").append(e.toString()).toString());
            }
        }
        return organization;
    }

    /**
     * Compares company and title only, so two organizations with different ids but the same text
     * are equal.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Organization)) {
            return false;
        }
        Organization other = (Organization) obj;
        return TextUtils.equals(this.mCompany, other.mCompany)
                && TextUtils.equals(this.mTitle, other.mTitle);
    }

    /**
     * Computed as (hash(company) + 527) * 31 + hash(title), with null counting as 0. Example:
     * company "a" (hash 97) and no title gives (97 + 527) * 31 = 19344.
     */
    public int hashCode() {
        int result;
        if (this.mCompany == null) {
            result = 0;
        } else {
            result = this.mCompany.hashCode();
        }
        result += 527;
        return (result * 31) + (this.mTitle == null ? 0 : this.mTitle.hashCode());
    }

}
