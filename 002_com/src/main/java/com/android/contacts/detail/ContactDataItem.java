/*
 * Models one contact data row as shown in the detail list and merges rows that display the same
 * value. build2 turns a data row's ContentValues and its DataKind into a URI, title, display
 * value, type label and, for some MIME types, an intent. create gives an empty item that holds
 * only a context. shouldCollapseWith and collapseWith fold duplicate items into one, and
 * performAction later starts the stored intent through the host callback.
 */
package com.android.contacts.detail;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;

import com.android.contacts.ContactsUtils;
import com.android.contacts.Collapser;
import com.android.contacts.TypePrecedence;
import com.android.contacts.model.DataKind;
import com.android.contacts.model.EditType;
import com.android.contacts.util.DateUtils;
import com.miui.selterix.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * A contact data row in the contact details.
 */
class ContactDataItem extends DetailItem implements Collapser.Collapsible<ContactDataItem> {
    public boolean dimmed;
    public int rawContactId;
    public int rawDataId;
    public String label;
    public String mimeType;
    public Uri uri;
    public String titleText;
    public String value;

    public Context context;
    public int type;
    public int maxLines;
    public Intent intent;
    public boolean isPrimaryFlag;
    public Intent clickIntent;
    /**
     * Ids of the rows merged into this item by collapseWith; the item's own id is not in this
     * list.
     */
    public ArrayList<Long> dataIds;
    /**
     * Only collapseWith increments this, one step per merge, so it matches the size of dataIds.
     */
    public int dataCount;
    public int presence;
    public int extraCount;
    public boolean extraFlag;
    private boolean enabledFlag;

    ContactDataItem() {
        // View type 0 marks contact data rows. type stays -1 when the row has no type column.
        super(0);
        enabledFlag = false;
        type = -1;
        maxLines = 1;
        context = null;
        isPrimaryFlag = false;
        dimmed = false;
        rawDataId = -1;
        rawContactId = -1;
        clickIntent = null;
        dataIds = new ArrayList<>();
        dataCount = 0;
        presence = -1;
        extraCount = 0;
        enabled = true;
    }

    public static ContactDataItem create(Context context) {
        ContactDataItem item = new ContactDataItem();
        item.context = context;
        return item;
    }

    public static ContactDataItem build2(Context context, String mimetype, DataKind kind, long id, ContentValues contentValues, boolean showSecondLevelItems, boolean isPrimary, long directoryId) {
        ContactDataItem result = new ContactDataItem();
        result.id = id;
        result.context = context;
        // The item URI points at the data row by id. For second-level items the directory id is
        // added as a query parameter.
        result.uri = ContentUris.withAppendedId(miui.provider.DataContract.CONTENT_URI, result.id);
        if (showSecondLevelItems) {
            result.uri = result.uri.buildUpon().appendQueryParameter("directory", String.valueOf(directoryId)).build();
        }
        result.mimeType = mimetype;
        // A kind whose title resource is 0 or -1 gets an empty title.
        result.titleText = (kind.titleRes == -1 || kind.titleRes == 0) ? "" : context.getString(kind.titleRes);
        result.value = ContactDetailFragment2.getFormattedLabel(kind, contentValues, context);
        // Without a type column or value, the label stays empty and type stays -1.
        if (kind.typeColumn == null || !contentValues.containsKey(kind.typeColumn)) {
            result.label = "";
        } else {
            result.type = contentValues.getAsInteger(kind.typeColumn);
            result.label = "";
            // The first EditType whose raw value matches picks the label. A custom column supplies
            // the user-typed label from that column; otherwise the type's string resource is used.
            // If nothing matches, the label stays empty.
            Iterator<EditType> ei = kind.typeList.iterator();
            while (ei.hasNext()) {
                EditType entryValue = ei.next();
                if (entryValue.rawValue == result.type) {
                    if (entryValue.customColumn == null) {
                        result.label = context.getString(entryValue.labelRes);
                        break;
                    }
                    result.label = contentValues.getAsString(entryValue.customColumn);
                    break;
                }
            }
        }
        // Phone labels join up to four parts with the divider: the type label, the number's
        // location, a primary marker, and a recent marker when the number matches the last called
        // one. A divider goes only between non-empty parts, so a primary mobile number with a
        // known location reads as mobile label, divider, location, divider, primary text.
        if ("vnd.android.cursor.item/phone_v2".equals(mimetype)) {
            String fromPhoneLocation = miui.telephony.PhoneNumberFormatter.getLocation(context, result.value);
            StringBuilder fromLabel = new StringBuilder();
            if (!TextUtils.isEmpty(result.label)) {
                fromLabel.append(result.label);
            }
            if (!TextUtils.isEmpty(fromPhoneLocation)) {
                if (fromLabel.length() > 0) {
                    fromLabel.append(context.getString(R.string.phone_info_divider));
                }
                fromLabel.append(fromPhoneLocation);
            }
            if (isPrimary) {
                if (fromLabel.length() > 0) {
                    fromLabel.append(context.getString(R.string.phone_info_divider));
                }
                fromLabel.append(context.getString(R.string.phone_primary));
            }
            if (PhoneNumberUtils.compare(ContactDetailFragment2.lastCallNumber, result.value)) {
                if (fromLabel.length() > 0) {
                    fromLabel.append(context.getString(R.string.phone_info_divider));
                }
                fromLabel.append(context.getString(R.string.recent_number));
            }
            result.label = fromLabel.toString();
        } else if ("vnd.com.miui.cursor.item/lunarBirthday".equals(mimetype)) {
            // If the lunar date can't be parsed there is no label or intent, but the value is
            // still passed to the lunar formatter.
            int[] before = miui.util.LunarDates.parseLunarDate(result.value);
            if (before != null) {
                long time = miui.util.LunarDates.nextSolarDay(before[1], before[0]);
                Time cal = new Time();
                cal.set(time);
                Time cal2 = new Time();
                cal2.setToNow();
                // The label says today only when both month and day of the next solar date match
                // the current date. Otherwise it shows that date in the date-only form that
                // format3339(true) gives.
                if (cal.monthDay != cal2.monthDay || cal.month != cal2.month) {
                    result.label = context.getString(R.string.next_birthday, new Object[]{cal.format3339(true)});
                } else {
                    result.label = context.getString(R.string.today);
                }
                result.intent = ContactDetailFragment2.createCalendarIntent(time);
            }
            result.value = DateUtils.formatLunarDate(context.getResources(), result.value);
        } else if ("vnd.android.cursor.item/contact_event".equals(mimetype)) {
            if (!TextUtils.isEmpty(result.value)) {
                // A value that fails to parse is retried as a yearless date, with "--" prefixed if
                // it is absent. A second failure is only logged.
                Date date = DateUtils.parseDate(result.value);
                if (date == null) {
                    try {
                        // Retry as a date without a year
                        String dateString = result.value;
                        if (!dateString.startsWith("--")) {
                            dateString = "--" + dateString;
                        }
                        date = DateUtils.NO_YEAR_DATE_FORMAT.parse(dateString);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // The calendar intent targets the current year at the event's month and day, or
                // the current moment if no parse worked. Date.getMonth and Time.month are both
                // zero-based, so the month copies directly, and normalize returns the
                // milliseconds.
                Time localTime = new Time();
                localTime.setToNow();
                if (date != null) {
                    localTime.month = date.getMonth();
                    localTime.monthDay = date.getDate();
                }
                result.intent = ContactDetailFragment2.createCalendarIntent(localTime.normalize(false));
                if (result.intent != null) {
                    result.intent.putExtra("BIRTHDAY_QUERY", true);
                }
                result.value = DateUtils.formatDate(context, result.value);
                // Event items keep no data URI.
                result.uri = null;
            }
        } else if ("vnd.android.cursor.item/email_v2".equals(mimetype) && isPrimary) {
            StringBuilder fromLabel2 = new StringBuilder();
            if (!TextUtils.isEmpty(result.label)) {
                fromLabel2.append(result.label).append(context.getString(R.string.phone_info_divider));
            }
            fromLabel2.append(context.getString(R.string.phone_primary));
            result.label = fromLabel2.toString();
        }
        return result;
    }

    public void setPresence(int presence) {
        this.presence = presence;
    }

    @Override
    public boolean collapseWith(ContactDataItem other) {
        boolean successful = true;
        // A refused merge leaves both items untouched.
        if (!shouldCollapseWith(other)) {
            successful = false;
        } else {
            // A lower precedence number wins: the other item's type, title and label replace this
            // item's only when its precedence value is smaller.
            if (TypePrecedence.getTypePrecedence(mimeType, type) > TypePrecedence.getTypePrecedence(other.mimeType, other.type)) {
                type = other.type;
                titleText = other.titleText;
                label = other.label;
            }
            maxLines = Math.max(maxLines, other.maxLines);
            // Presence keeps whichever status ranks higher by getPresencePrecedence.
            if (miui.provider.StatusUpdatesContract.getPresencePrecedence(presence) < miui.provider.StatusUpdatesContract.getPresencePrecedence(other.presence)) {
                presence = other.presence;
            }
            // The merged item is primary if either item was.
            isPrimaryFlag = other.isPrimaryFlag ? true : isPrimaryFlag;
            dataIds.add(Long.valueOf(other.getId()));
            dataCount++;
        }
        return successful;
    }

    @Override
    public boolean shouldCollapseWith(ContactDataItem item) {
        // Items collapse only when their data match by a MIME-aware comparison, they share the
        // MIME type, and they launch the same intent and click-intent actions. A null item never
        // collapses.
        return item != null && ContactsUtils.isSameData(mimeType, value, item.mimeType, item.value) && TextUtils.equals(mimeType, item.mimeType) && ContactsUtils.isSameAction(intent, item.intent) && ContactsUtils.isSameAction(clickIntent, item.clickIntent);
    }

    @Override
    public void performAction(View view, DetailActionCallback listener) {
        if (listener != null && intent != null) {
            // Picking a ringtone returns a result, so that intent is started with request code
            // 100, while every other intent starts plainly. Nothing happens without a callback or
            // an intent.
            if ("vnd.android.cursor.item/ringtone".equals(mimeType)) {
                listener.startActivityForResult(intent, 100);
            } else {
                listener.startActivity(intent);
            }
        }
    }
}
