/*
 * Preference row for one VIP call number, drawn from R.xml.vip_call_number_item with a delete
 * image whose clicks go to a DeleteClickListener built on this preference. bindCursor takes the id
 * from column 0 and the number from column 1. It shows the resolved name as title and the number
 * as summary, or the number alone as title when no name resolves. listener holds the callback set
 * through setListener.
 */
package com.miui.antispam.firewall;

import android.content.Context;
import android.database.Cursor;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class NumberPreference extends Preference {
    long mId;
    NumberClickCallback listener;
    private Context mContext;
    
    private ImageView mDeleteBtn;
    private NumberNameLoader nameResolver;
    
    final VipCallSettings settings;
    View.OnClickListener mDeleteClickListener;

    public NumberPreference(VipCallSettings vipCallSettings, Context context) {
        super(context);
        this.settings = vipCallSettings;
        mDeleteClickListener = new DeleteClickListener(this);
        mContext = context;
        setLayoutResource(R.xml.vip_call_number_item);
        nameResolver = new NumberNameLoader(mContext, false);
    }

    @Override
    protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        super.onAttachedToHierarchy(preferenceManager);
        // Set after super so the manager attached here uses the named antispam file.
        preferenceManager.setSharedPreferencesName("com.miui.selterix_antispam_preferences");
    }

    public void bindCursor(Cursor cursor) {
        long id = cursor.getLong(0);
        String number = cursor.getString(1);
        mId = id;
        String name = nameResolver.getName(number);
        if (TextUtils.isEmpty(name)) {
            setTitle((CharSequence) number);
            return;
        }
        setTitle(name);
        setSummary(number);
    }

    @Override
    protected View onCreateView(ViewGroup viewGroup) {
        View onCreateView = super.onCreateView(viewGroup);
        // The layout must contain delete_number or the next line throws; the button is made
        // clickable and focusable so it takes clicks of its own.
        mDeleteBtn = (ImageView) onCreateView.findViewById(R.id.delete_number);
        mDeleteBtn.setClickable(true);
        mDeleteBtn.setFocusable(true);
        mDeleteBtn.setOnClickListener(mDeleteClickListener);
        return onCreateView;
    }

    public void setListener(NumberClickCallback clickCallback) {
        listener = clickCallback;
    }
}
