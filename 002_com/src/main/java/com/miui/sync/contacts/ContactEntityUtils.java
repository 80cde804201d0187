/*
 * Decides whether a contact data row's mime type belongs to a fixed supported set, and whether a
 * raw contact entity carries any supported row besides its structured name. The set is filled once
 * in the static initializer and only read afterwards.
 */
package com.miui.sync.contacts;

import android.content.Entity;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;

public class ContactEntityUtils {
    /**
     * Filled by the static block below; any mime type outside it is treated as unsupported.
     */
    private static HashSet<String> supportedMimeTypes;

    /**
     * A null mime type is reported as unsupported, since a HashSet lookup accepts null and finds
     * nothing.
     */
    public static boolean isSupportedMimeType(String mimeType) {
        return supportedMimeTypes.contains(mimeType);
    }

    /**
     * Returns false for a null entity or missing sub-values, otherwise scans rows until one
     * qualifies: an entity with a name row and a phone_v2 row returns true on the phone row, while
     * one holding only a name row returns false.
     */
    public static boolean hasNonNameData(Entity rawContact) {
        if (rawContact == null || rawContact.getSubValues() == null) {
            return false;
        }
        Iterator it = rawContact.getSubValues().iterator();
        while (it.hasNext()) {
            Entity.NamedContentValues namedContentValues = (Entity.NamedContentValues) it.next();
            String mimeType = namedContentValues.values.getAsString("mimetype");
            // Name rows never count here, even though the name type is in the supported set.
            if (!TextUtils.equals(mimeType, "vnd.android.cursor.item/name") && isSupportedMimeType(mimeType)) {
                return true;
            }
        }
        return false;
    }

    static {
        // Runs once when the class loads, before any lookup can happen.
        HashSet<String> hashSet = new HashSet<>();
        supportedMimeTypes = hashSet;
        hashSet.add("vnd.android.cursor.item/phone_v2");
        supportedMimeTypes.add("vnd.android.cursor.item/email_v2");
        supportedMimeTypes.add("vnd.android.cursor.item/group_membership");
        supportedMimeTypes.add("vnd.android.cursor.item/im");
        supportedMimeTypes.add("vnd.android.cursor.item/name");
        supportedMimeTypes.add("vnd.android.cursor.item/nickname");
        supportedMimeTypes.add("vnd.android.cursor.item/note");
        supportedMimeTypes.add("vnd.android.cursor.item/organization");
        supportedMimeTypes.add("vnd.android.cursor.item/postal-address_v2");
        supportedMimeTypes.add("vnd.android.cursor.item/relation");
        supportedMimeTypes.add("vnd.android.cursor.item/sip_address");
        supportedMimeTypes.add("vnd.android.cursor.item/website");
        supportedMimeTypes.add("vnd.android.cursor.item/photo");
        supportedMimeTypes.add("vnd.android.cursor.item/identity");
        supportedMimeTypes.add("vnd.android.cursor.item/calls");
        supportedMimeTypes.add("vnd.android.cursor.item/firewall-blacklist");
        supportedMimeTypes.add("vnd.android.cursor.item/firewall-log");
        supportedMimeTypes.add("vnd.android.cursor.item/firewall-whitelist");
        supportedMimeTypes.add("vnd.android.cursor.item/firewall-keyword");
        supportedMimeTypes.add("vnd.android.cursor.item/raw_contact");
        supportedMimeTypes.add("vnd.android.cursor.item/aggregation_exception");
        supportedMimeTypes.add("vnd.android.cursor.item/stream_item_photo");
        supportedMimeTypes.add("vnd.android.cursor.item/stream_item");
        supportedMimeTypes.add("vnd.android.cursor.item/contact_extensions");
        supportedMimeTypes.add("vnd.android.cursor.item/contact_event");
        supportedMimeTypes.add("vnd.android.cursor.item/relation");
    }
}
