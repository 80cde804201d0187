/*
 * Full call-log row that looks up its child views once after inflation and fills them through
 * BaseCallLogItem's helpers on each bind. bind must begin with super.bind because the helpers read
 * the fields loaded there. Every row shows location, and the date is always followed by the call
 * record time. The SIM icon is bound only on multi-SIM devices.
 */
package com.android.contacts.calllog;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.contacts.ContactsUtils;
import com.miui.selterix.R;

import miui.widget.QuickContactBadge;

public class DialerListCallNormalItem extends BaseCallLogItem {
    public View contactDetailAction;
    public CheckBox checkBox;
    private TextView antispamView;
    private View firewallIcon;
    private TextView locationView;
    private TextView mName;
    public QuickContactBadge photoBadge;
    private TextView numberView;
    private ImageView simIcon;
    private TextView timeView;
    private ImageView typeIcon;

    public DialerListCallNormalItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.photoBadge = (QuickContactBadge) findViewById(R.id.photo);
        this.contactDetailAction = findViewById(R.id.contact_detail_action);
        // The checkbox is found by the platform id android.R.id.checkbox, not by an app resource
        // id.
        this.checkBox = (CheckBox) findViewById(android.R.id.checkbox);
        this.mName = (TextView) findViewById(R.id.name);
        this.antispamView = (TextView) findViewById(R.id.cloud_antispam);
        this.firewallIcon = findViewById(R.id.firewall_icon);
        this.numberView = (TextView) findViewById(R.id.number);
        this.locationView = (TextView) findViewById(R.id.telocation);
        this.typeIcon = (ImageView) findViewById(R.id.type_icon);
        this.timeView = (TextView) findViewById(R.id.time);
        this.simIcon = (ImageView) findViewById(R.id.sim_icon);
        // On single-SIM devices the SIM icon is hidden once here. bind only touches it on
        // multi-SIM devices, so it stays hidden.
        if (!ContactsUtils.isMultiSim()) {
            this.simIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(Cursor cursor, String highLightedNumber, boolean editMode) {
        super.bind(cursor, highLightedNumber, editMode);
        // antispamView is passed as the extra line, so bindViews decides whether it is shown and
        // what it reads.
        bindViews(this.mName, this.numberView, this.antispamView, highLightedNumber);
        bindLocation(this.locationView);
        // hasGap is true for every row, so the duration-based call time always follows the date,
        // whatever the call type.
        bindDate(this.timeView, true);
        applyVisibility(this.firewallIcon);
        bindCallTypeIcon(this.typeIcon);
        // The check state follows editMode alone: every row is checked while edit mode is on and
        // unchecked otherwise.
        this.checkBox.setChecked(editMode);
        if (ContactsUtils.isMultiSim()) {
            bindContactPhoto(this.simIcon);
        }
    }
}
