/*
 * One row of the VIP call list. bindCursor reads an id and a number from columns 0 and 1, keeps
 * the id in contactId, and shows the resolved name as the title with the number as the summary, or
 * only the number. onCreateView finds the delete button in the custom layout and sends its clicks
 * to a ButtonClickForwarder that holds this preference.
 */
package com.miui.antispam.firewall;

import android.content.Context;
import android.database.Cursor;
import android.preference.Preference;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class VipCallPreference extends Preference {

    private Context mContext;

    private NumberNameCache filterHelper;

    private ImageView deleteButton;

    /**
     * Set through setListener and may remain null if it is never set.
     */
    OnItemClickListener listener;
    final VipCallSettings settings;
    /**
     * Holds the id from column 0 of the last bound row; it is 0 until bindCursor runs.
     */
    long contactId;

    View.OnClickListener deleteClickListener = new ButtonClickForwarder(this);

    public VipCallPreference(VipCallSettings settings, Context context) {
        super(context);
        this.settings = settings;

        this.mContext = context;
        setLayoutResource(com.miui.selterix.R.xml.fw_custom_vip_item);

        filterHelper = new NumberNameCache(mContext, false);
    }

    public void bindCursor(Cursor cursor) {
        long id = cursor.getLong(0);
        String number = cursor.getString(1);

        this.contactId = id;
        String name = filterHelper.resolveName(number);
        // With no resolved name, the number becomes the title and the summary is not touched, so a
        // summary from an earlier bind stays.
        if (TextUtils.isEmpty(name)) {
            setTitle(number);
        } else {
            setTitle(name);
            setSummary(number);
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View v = super.onCreateView(parent);
        this.deleteButton = (ImageView) v.findViewById(com.miui.selterix.R.id.delete_btn);
        // The button is made clickable and focusable on its own, so it takes its own clicks apart
        // from the row.
        this.deleteButton.setClickable(true);
        this.deleteButton.setFocusable(true);
        this.deleteButton.setOnClickListener(deleteClickListener);
        return v;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
