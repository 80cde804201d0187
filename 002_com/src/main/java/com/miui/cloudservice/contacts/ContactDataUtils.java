package com.miui.cloudservice.contacts;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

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

    /**
     * The cloud's label of a data row: the known label of its type column, else the custom label
     * (data6 for an IM's custom protocol, data3 for the others); null when neither is set.
     */
    static String getTypeLabel(ContentValues values, String mimeType, String typeColumn) {
        Integer type = values.getAsInteger(typeColumn);
        List<String> labels = TYPE_LABELS.get(mimeType);
        if (type != null && labels != null && type >= 0 && type < labels.size() && labels.get(type) != null) {
            return labels.get(type);
        }
        return values.getAsString("vnd.android.cursor.item/im".equals(mimeType) ? "data6" : "data3");
    }

    static long getRowId(ContentValues values) {
        Long id = values.getAsLong("_id");
        return id == null ? 0 : id;
    }

    private static TypedData newTypedData(ContentValues values, String mimeType, String typeColumn) {
        String value = values.getAsString("data1");
        return TextUtils.isEmpty(value) ? null
                : new TypedData(getRowId(values), getTypeLabel(values, mimeType, typeColumn), value);
    }

    static <T> void addIfNotNull(ArrayList<T> list, T item) {
        if (item != null) {
            list.add(item);
        }
    }

    private static void addPhoneOrEmail(ArrayList<PhoneOrEmail> list, ContentValues values, String mimeType) {
        String value = values.getAsString("data1");
        if (!TextUtils.isEmpty(value)) {
            Integer primary = values.getAsInteger("is_primary");
            list.add(new PhoneOrEmail(getRowId(values), getTypeLabel(values, mimeType, "data2"), value,
                    primary != null && primary != 0));
        }
    }

    public static void addPhone(ArrayList<PhoneOrEmail> list, ContentValues values) {
        addPhoneOrEmail(list, values, "vnd.android.cursor.item/phone_v2");
    }

    public static void addEmail(ArrayList<PhoneOrEmail> list, ContentValues values) {
        addPhoneOrEmail(list, values, "vnd.android.cursor.item/email_v2");
    }

    /** The name row, in the columns that ContactOperations writes it to. */
    public static StructuredName parseStructuredName(ContentValues values) {
        return new StructuredName(getRowId(values), values.getAsString("data4"), values.getAsString("data3"),
                values.getAsString("data5"), values.getAsString("data2"), values.getAsString("data6"),
                values.getAsString("data1"), values.getAsString("data7"), values.getAsString("data8"),
                values.getAsString("data9"));
    }

    public static void addOrganization(ArrayList<Organization> list, ContentValues values) {
        String company = values.getAsString("data1");
        String title = values.getAsString("data4");
        if (!TextUtils.isEmpty(company) || !TextUtils.isEmpty(title)) {
            list.add(new Organization(getRowId(values), company, title));
        }
    }

    public static void addPostalAddress(ArrayList<PostalAddress> list, ContentValues values) {
        list.add(new PostalAddress(getRowId(values),
                getTypeLabel(values, "vnd.android.cursor.item/postal-address_v2", "data2"),
                values.getAsString("data4"), values.getAsString("data7"), values.getAsString("data8"),
                values.getAsString("data9"), values.getAsString("data10"), values.getAsString("data1")));
    }

    public static void addWebsite(ArrayList<TypedData> list, ContentValues values) {
        addIfNotNull(list, newTypedData(values, "vnd.android.cursor.item/website", "data2"));
    }

    public static void addIm(ArrayList<TypedData> list, ContentValues values) {
        addIfNotNull(list, newTypedData(values, "vnd.android.cursor.item/im", "data5"));
    }

    public static void addEvent(ArrayList<TypedData> list, ContentValues values) {
        addIfNotNull(list, newTypedData(values, "vnd.android.cursor.item/contact_event", "data2"));
    }

    public static void addRelation(ArrayList<TypedData> list, ContentValues values) {
        addIfNotNull(list, newTypedData(values, "vnd.android.cursor.item/relation", "data2"));
    }

    public static void addSchool(ArrayList<TypedData> list, ContentValues values) {
        addIfNotNull(list, newTypedData(values, "vnd.com.miui.cursor.item/schools", "data2"));
    }

    private static void addUntyped(ArrayList<UntypedData> list, ContentValues values, String value) {
        if (!TextUtils.isEmpty(value)) {
            list.add(new UntypedData(getRowId(values), value));
        }
    }

    public static void addSipAddress(ArrayList<UntypedData> list, ContentValues values) {
        addUntyped(list, values, values.getAsString("data1"));
    }

    public static void addXiaomiId(ArrayList<UntypedData> list, ContentValues values) {
        addUntyped(list, values, values.getAsString("data1"));
    }

    /**
     * A membership by its group's source id, the value the cloud sends (ContactOperations
     * resolves it back to the local group); the group row id when the group has none yet.
     */
    public static void addGroupMembership(ArrayList<UntypedData> list, ContentValues values) {
        String sourceId = values.getAsString("group_sourceid");
        addUntyped(list, values, TextUtils.isEmpty(sourceId) ? values.getAsString("data1") : sourceId);
    }

    public static String parseGender(ContentValues values) {
        return values.getAsString("data1");
    }

    public static String parseBloodType(ContentValues values) {
        return values.getAsString("data1");
    }

    public static String parseConstellation(ContentValues values) {
        return values.getAsString("data1");
    }

    public static String parseAnimalSign(ContentValues values) {
        return values.getAsString("data1");
    }

    public static String parseEmotionStatus(ContentValues values) {
        return values.getAsString("data1");
    }

    public static String parseInterest(ContentValues values) {
        return values.getAsString("data1");
    }

    /** The local group row with this source id, 0 when there is none. */
    public static long getGroupIdBySourceId(ContentResolver resolver, String sourceId) {
        Cursor cursor = resolver.query(addCallerIsSyncAdapterParameter(miui.provider.GroupsContract.CONTENT_URI),
                new String[]{"_id"}, "sourceid=?", new String[]{sourceId}, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
