package com.android.contacts.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.android.contacts.calllog.CallLogContactInfo;
import com.android.contacts.detail.CallLogListener;
import com.android.contacts.detail.UnknownContactFragment;

import normerio.miui.v5.app.MiuiActivity;
import normerio.miui.v5.app.MiuiViewPagerItem;

/**
 * The screen of a number (or an email address) that belongs to no contact: the dialer's and the
 * quick contact's "detail" of a stranger. It is started with a tel: (or mailto:) URI, the number
 * in the "number" or "data1" extra; UnknownContactFragment shows the number, its calls and its
 * actions. Once the loaded info shows that the number now belongs to a contact (added from here),
 * that contact's screen opens in its place.
 */
public class UnknownContactActivity extends MiuiActivity implements CallLogListener {
    CallLogContactInfo contactInfo;
    private final Handler handler = new Handler();
    private UnknownContactFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        setMiuiContentView(content, null);
        fragment = new UnknownContactFragment();
        fragment.setListener(this);
        Intent intent = getIntent();
        Uri data = intent.getData();
        String address = intent.getStringExtra("number");
        if (TextUtils.isEmpty(address)) {
            address = intent.getStringExtra("data1");
        }
        if (TextUtils.isEmpty(address) && data != null) {
            address = data.getSchemeSpecificPart();
        }
        if (data != null && "mailto".equals(data.getScheme())) {
            fragment.setEmailInfo(intent.getStringExtra("name"), address);
        } else {
            fragment.setPhoneInfo(address, null);
        }
        getFragmentManager().beginTransaction().add(content.getId(), fragment).commit();
    }

    /** The fragment builds the bottom bar (add, send, blacklist, mark). */
    @Override
    protected MiuiViewPagerItem getCurrentPagerItem() {
        return fragment;
    }

    @Override
    public void onCallLogSelected(CallLogContactInfo info) {
        contactInfo = info;
        handler.post(new FinishActivityRunnable(this));
    }

    /** Opens the contact that the number now belongs to; true when it did (this screen is done). */
    boolean handleContactInfo(CallLogContactInfo info) {
        if (info == null || info.getContactUri() == null || isFinishing()) {
            return false;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, info.getContactUri()).setPackage(getPackageName()));
        return true;
    }
}
