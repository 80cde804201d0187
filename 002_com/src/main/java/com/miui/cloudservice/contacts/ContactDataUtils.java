package com.miui.cloudservice.contacts;

import android.net.Uri;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Helpers of the contact and call log sync for the provider rows they write. */
public class ContactDataUtils {
    /**
     * The URI marked as written by the sync adapter, so that the provider leaves the rows'
     * dirty flags alone and does not sync the change back.
     */
    public static Uri addCallerIsSyncAdapterParameter(Uri uri) {
        return uri.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build();
    }

    /**
     * The type labels that the cloud uses, by mimetype: each label's position is its column value
     * (null marks a value with no label). The same labels are written by OriginContactsImporter.
     */
    private static final Map<String, List<String>> TYPE_LABELS = new HashMap<String, List<String>>();

    static {
        TYPE_LABELS.put("vnd.android.cursor.item/phone_v2", Arrays.asList(null, "home", "mobile", "work",
                "faxWork", "faxHome", "pager", "other", null, null, null, null, "main"));
        TYPE_LABELS.put("vnd.android.cursor.item/email_v2", Arrays.asList(null, "home", "work"));
        TYPE_LABELS.put("vnd.android.cursor.item/postal-address_v2", Arrays.asList(null, "home", "work"));
        TYPE_LABELS.put("vnd.android.cursor.item/website", Arrays.asList(null, null, null, null, "home", "work"));
        TYPE_LABELS.put("vnd.android.cursor.item/im", Arrays.asList("aim", "windowsLive", "yahoo", "skype", "qq",
                "gTalk", "icq", "jabber"));
        TYPE_LABELS.put("vnd.android.cursor.item/relation", Arrays.asList(null, "assistant", "brother", "child",
                "domesticPartner", "father", "friend", "manager", "mother", "parent", "partner", "referredBy",
                "relative", "sister", "spouse"));
        TYPE_LABELS.put("vnd.android.cursor.item/contact_event", Arrays.asList(null, "anniversary", "other", "birthday"));
    }

    /**
     * The column value for a type label of the mimetype. A label the cloud doesn't know is a
     * custom one: -1 (the custom protocol) for an IM, 0 (the custom type) for the others.
     */
    public static int getTypeValue(String mimeType, String label) {
        List<String> labels = TYPE_LABELS.get(mimeType);
        int index = labels == null || label == null ? -1 : labels.indexOf(label);
        if (index >= 0) {
            return index;
        }
        return "vnd.android.cursor.item/im".equals(mimeType) ? -1 : 0;
    }
}
