/*
 * Compact call-log row that binds through BaseCallLogItem's helpers like the full row, but has no
 * location view or photo badge. bind calls super.bind first so the fields the helpers read are
 * loaded. Only rows of type 3 show the call record time after the date. On single-SIM devices the
 * SIM icon is hidden once at inflation and never bound.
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

public class DialerListCallSimpleItem extends BaseCallLogItem {
    public View contactDetailAction;
    public CheckBox checkBox;
    private TextView antispamView;
    private View firewallIcon;
    private TextView mName;
    private TextView numberView;
    private ImageView simIcon;
    private TextView timeView;
    private ImageView typeIcon;

    public DialerListCallSimpleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.contactDetailAction = findViewById(R.id.contact_detail_action);
        this.checkBox = (CheckBox) findViewById(android.R.id.checkbox);
        this.mName = (TextView) findViewById(R.id.name);
        this.antispamView = (TextView) findViewById(R.id.cloud_antispam);
        this.firewallIcon = findViewById(R.id.firewall_icon);
        this.numberView = (TextView) findViewById(R.id.number);
        this.typeIcon = (ImageView) findViewById(R.id.type_icon);
        this.timeView = (TextView) findViewById(R.id.time);
        this.simIcon = (ImageView) findViewById(R.id.sim_icon);
        if (!ContactsUtils.isMultiSim()) {
            this.simIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(Cursor cursor, String highLightedNumber, boolean editMode) {
        super.bind(cursor, highLightedNumber, editMode);
        bindViews(this.mName, this.numberView, this.antispamView, highLightedNumber);
        // For example, a type 3 row passes true and shows the date, a space and the call time. Any
        // other type passes false and shows the date alone.
        bindDate(this.timeView, this.mType == 3);
        applyVisibility(this.firewallIcon);
        bindCallTypeIcon(this.typeIcon);
        if (ContactsUtils.isMultiSim()) {
            bindContactPhoto(this.simIcon);
        }
        // This runs after bindViews, so it overrides any number visibility set there, including
        // the visibility set when a number is highlighted.
        if (ContactsUtils.isMiuiVersion14Or15()) {
            this.numberView.setVisibility(View.GONE);
        }
        this.checkBox.setChecked(editMode);
    }
}
