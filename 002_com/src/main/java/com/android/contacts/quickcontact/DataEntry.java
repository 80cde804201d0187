package com.android.contacts.quickcontact;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.contacts.model.DataKind;

/**
 * An action built from one data row of the contact (values hold every column as a string).
 */
class DataEntry extends ContactEntry {
    private static final String[] IM_PROTOCOLS = { "aim", "msn", "yahoo", "skype", "qq", "gtalk", "icq", "jabber", "netmeeting" };

    final DataKind kind;
    final long rawContactId;
    private final ContentValues values;
    private final CharSequence body;
    private final Intent intent;

    DataEntry(QuickContactActivity activity, String mimeType, DataKind kind, long rawContactId, ContentValues values) {
        super(activity, mimeType);
        this.kind = kind;
        this.rawContactId = rawContactId;
        this.values = values;
        CharSequence text = kind.valueInflater != null ? kind.valueInflater.inflate(activity, values) : null;
        body = TextUtils.isEmpty(text) ? values.getAsString("data1") : text;
        intent = buildIntent(mimeType, values.getAsString("data1"));
    }

    private static Intent buildIntent(String mimeType, String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        if ("vnd.android.cursor.item/phone_v2".equals(mimeType)) {
            return new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", data, null));
        } else if ("vnd.android.cursor.item/sip_address".equals(mimeType)) {
            return new Intent(Intent.ACTION_CALL, Uri.fromParts("sip", data, null));
        } else if ("vnd.android.cursor.item/email_v2".equals(mimeType)) {
            return new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", data, null));
        } else if ("vnd.android.cursor.item/postal-address_v2".equals(mimeType)) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(data)));
        } else if ("vnd.android.cursor.item/website".equals(mimeType)) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(data.contains("://") ? data : "http://" + data));
        }
        return null;
    }

    private String imHost() {
        String protocol = values.getAsString("data5");
        if (protocol == null) {
            // An IM entry made from an email row: the address is a chat address.
            return "gtalk";
        }
        try {
            int index = Integer.parseInt(protocol);
            if (index >= 0 && index < IM_PROTOCOLS.length) {
                return IM_PROTOCOLS[index];
            }
        } catch (NumberFormatException e) {
            // not a known protocol number
        }
        String custom = values.getAsString("data6");
        return TextUtils.isEmpty(custom) ? null : custom.toLowerCase();
    }

    @Override
    public CharSequence getBody() {
        return body;
    }

    @Override
    public CharSequence getSubtitle() {
        return values.getAsString("data3");
    }

    @Override
    public Intent getIntent() {
        if ("vnd.android.cursor.item/im".equals(getMimeType())) {
            String host = imHost();
            String data = values.getAsString("data1");
            if (host == null || TextUtils.isEmpty(data)) {
                return null;
            }
            return new Intent(Intent.ACTION_SENDTO, new Uri.Builder().scheme("imto").authority(host).appendPath(data).build());
        }
        return intent;
    }

    @Override
    public CharSequence getKindLabel() {
        return kind.titleRes != -1 ? context.getString(kind.titleRes) : super.getKindLabel();
    }
}
