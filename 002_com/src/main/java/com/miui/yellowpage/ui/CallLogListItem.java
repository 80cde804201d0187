/*
 * Fills one call-log row from a CallRecord: the contact and note panels, the call-type icon, and
 * the date, number, location and duration. Every branch sets visibility explicitly, and the three
 * CharBuffers are cleared and refilled on each call, so a row bound again to another record does
 * not keep the previous record's shown or hidden state. Each location is looked up once per number
 * and kept in a map shared by all items.
 */
package com.miui.yellowpage.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.selterix.R;
import com.miui.yellowpage.entry.Account2;
import com.miui.yellowpage.entry.CallRecord;
import com.miui.yellowpage.entry.Group;
import com.miui.yellowpage.utils.PhotoColorPalette;

import java.nio.CharBuffer;
import java.util.HashMap;

public class CallLogListItem extends LinearLayout {
    private TextView dateView;
    private TextView numberView;    
    private TextView locationView;
    private TextView durationView;
    private TextView recordTitleView;
    private TextView noteTitleView;
    private ImageView callTypeIcon;
    private View recordView;
    private View noteView;
    /**
     * Static, so shared by all rows, but each constructor replaces it with an empty map. The cache
     * therefore holds only numbers looked up since the latest row was created.
     */
    private static HashMap<String, String> locationCache;

    /**
     * Each buffer holds up to 64 chars. bind clears it, has it filled, then shows only the first
     * position() chars, so text from an earlier bind never appears.
     */
    public CharBuffer durationBuffer = CharBuffer.allocate(64);
    public CharBuffer dateBuffer = CharBuffer.allocate(64);
    public CharBuffer textBuffer = CharBuffer.allocate(64);

    
    public CallLogListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        locationCache = new HashMap<>();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dateView = (TextView)findViewById(R.id.call_date);
        numberView = (TextView)findViewById(R.id.number);
        locationView = (TextView)findViewById(R.id.location);
        durationView = (TextView)findViewById(R.id.duration);
        callTypeIcon = (ImageView)findViewById(R.id.call_type);
        recordView = findViewById(R.id.call_record);
        noteView = findViewById(R.id.call_note);
        noteTitleView = (TextView)findViewById(R.id.call_note_title);
        recordTitleView = (TextView)findViewById(R.id.call_record_title);
    }
    
    public void bind(CallRecord info) {
        // Covers the four cases of hasContact and hasNote. noteView shows the contact and
        // recordView shows the note; when both show, noteView gets the dot background instead of
        // the plain one.
        if(!info.hasContact() && !info.hasNote()) {
            noteView.setVisibility(View.GONE);
            recordView.setVisibility(View.GONE);
        }
        else if(info.hasContact() && info.hasNote()) {
            noteView.setVisibility(View.VISIBLE);
            recordView.setVisibility(View.VISIBLE);
            noteView.setBackgroundResource(R.drawable.call_log_list_item_dot_bg);
            recordView.setBackgroundResource(R.drawable.call_log_list_item_bg);
            Account2.bind(mContext, noteView, noteTitleView, info.getContact());
            Group.bind(mContext, recordView, recordTitleView, info.getNote());
        }
        else if(info.hasContact()) {
            noteView.setVisibility(View.VISIBLE);
            recordView.setVisibility(View.GONE);
            noteView.setBackgroundResource(R.drawable.call_log_list_item_bg);
            Account2.bind(mContext, noteView, noteTitleView, info.getContact());
        }
        else if(info.hasNote()) {
            noteView.setVisibility(View.GONE);
            recordView.setVisibility(View.VISIBLE);
            recordView.setBackgroundResource(R.drawable.call_log_list_item_bg);
            Group.bind(mContext, recordView, recordTitleView, info.getNote());
        }

        PhotoColorPalette.bindCallIcon(info.getType(), info.getSubId(), callTypeIcon);

        dateBuffer.clear();
        // After clear() the position is 0, so position() afterwards is the length of what was
        // written here.
        miui.util.l.a(mContext, info.getDate(), true, dateBuffer);
        dateView.setText(dateBuffer.array(), 0, dateBuffer.position());

        numberView.setVisibility(View.VISIBLE);
        String phoneNumber = info.getNumber();
        numberView.setText(phoneNumber);

        if(PhotoColorPalette.shouldHideLocation()) {
            locationView.setVisibility(View.GONE);
        }
        else {
            String location = locationCache.get(phoneNumber);
            // A null location is stored too but reads back as null, so such numbers are looked up
            // again on every bind; an empty string is cached and hides the view.
            if(location == null) {
                location = miui.telephony.PhoneNumberFormatter.getLocation(mContext, phoneNumber);
                locationCache.put(phoneNumber, location);
            }
            if(TextUtils.isEmpty(location)) {
                locationView.setVisibility(View.GONE);
            }
            else {
                locationView.setVisibility(View.VISIBLE);
                locationView.setText(location);
            }
        }
        
        durationBuffer.clear();
        // Missed calls pass no call type to appendDuration and use the missed-call style for the
        // date.
        if (info.getType() == android.provider.CallLog.Calls.MISSED_TYPE) {
            PhotoColorPalette.appendDuration(mContext, durationBuffer, info.getDuration());
            dateView.setTextAppearance(mContext, R.style.CallLogListItemMissedCallTextAppearance);
        }
        else {
            PhotoColorPalette.appendDuration(mContext, durationBuffer, info.getDuration(), info.getType());
            dateView.setTextAppearance(mContext, R.style.CallLogListItemTextAppearancePrimary);
        }
        // When this flag is true the duration is hidden, even though the buffer was still filled
        // above.
        if (miui.h.d.dOl) {
            durationView.setVisibility(View.GONE);
        }
        else {

            durationView.setVisibility(View.VISIBLE);
            durationView.setText(durationBuffer.array(), 0, durationBuffer.position());        
        }
    }
}
