/*
 * Supplies the rows of a menu of attachment types, each row a text label and icon taken from a
 * fixed static table. Whether the first, smiley entry is offered is decided once in the
 * constructor from MmsPreferenceManager.getEmojiDownloadFlag. Without it, the adapter uses a copy
 * of the table minus its first element, and the index and type conversion methods shift by one so
 * callers can move between row positions and the ATTACHMENT_ constants.
 */
package com.android.mms.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.mms.util.MmsPreferenceManager;

import java.util.Arrays;

public class AttachmentTypeListAdapter extends BaseAdapter {
    /**
     * Each constant equals its entry's position in mTypeItems, so the table order and these values
     * must change together.
     */
    static final int ATTACHMENT_SMILEY = 0;
    static final int ATTACHMENT_CONTACT = 1;
    static final int ATTACHMENT_PICTURE = 2;
    static final int ATTACHMENT_TAKE_PHOTO = 3;
    static final int ATTACHMENT_NICKNAME = 4;
    static final int ATTACHMENT_TIMING = 5;
    static final int ATTACHMENT_SUBJECT = 6;
    /**
     * Shared by every instance; the third argument sets jump, which is false only for the smiley
     * entry.
     */
    private static AttachmentTypeItem[] mTypeItems = new AttachmentTypeItem[] {
        new AttachmentTypeItem(R.string.attach_smiley, R.drawable.ic_pages_emoji, false),
        new AttachmentTypeItem(R.string.attach_contact, R.drawable.ic_attach_contact, true),
        new AttachmentTypeItem(R.string.attach_picture, R.drawable.ic_pages_pictures, true),
        new AttachmentTypeItem(R.string.attach_capture_picture, R.drawable.ic_pages_camera, true),
        new AttachmentTypeItem(R.string.attach_record_voice, R.drawable.ic_pages_recording, true),
        new AttachmentTypeItem(R.string.attach_timer, R.drawable.ic_pages_timer, true),
        new AttachmentTypeItem(R.string.attach_subject, R.drawable.ic_pages_subject, true)
    };
    /**
     * Built once at class load with the same six item objects, starting at contact.
     */
    private static AttachmentTypeItem[] mTypeItems_noSmiley = Arrays.copyOfRange(mTypeItems, 1, mTypeItems.length);

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Fixed after construction, so getCount, getView and both mapping methods always agree on
     * which table is in use.
     */
    private boolean mHasSmiley = false;

    static class AttachmentTypeItem {
        public int nameRes;
        public int iconRes;
        public boolean jump;

        public AttachmentTypeItem(int nameRes, int iconRes, boolean jump) {
            this.nameRes = nameRes;
            this.iconRes = iconRes;
            this.jump = jump;
        }
    }

    public AttachmentTypeListAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(MmsPreferenceManager.getEmojiDownloadFlag(mContext)) {
            mHasSmiley = true;
        } else {
            mHasSmiley = false;
        }
    }

    public AttachmentTypeItem[] getAttachmentTypeItem() {
        return mHasSmiley?mTypeItems:mTypeItems_noSmiley;
    }

    /**
     * Without the smiley row, position 0 maps to type 1, ATTACHMENT_CONTACT.
     */
    public int getAttachmentTypeByIndex(int index){
        int type = index;
        if (!mHasSmiley){
            type += 1;
        }
        return type;
    }

    /**
     * Without the smiley row, ATTACHMENT_SMILEY maps to -1, which is not a row position.
     */
    public int getAttachmentIndexByType(int type){
        int index = type;
        if (!mHasSmiley){
            index -= 1;
        }
        return index;
    }

    public boolean getHasSmileyItem(){
        return mHasSmiley;
    }

    @Override
    public int getCount() {
        // Gives 7 rows with the smiley entry and 6 without.
        return mHasSmiley?mTypeItems.length:mTypeItems_noSmiley.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused, so the text and icon are set again on every call.
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.attachment_type_item, parent, false);
        }

        TextView text = (TextView)(view.findViewById(R.id.attachment_text));
        ImageView image = (ImageView)(view.findViewById(R.id.attachment_icon));

        text.setText(getAttachmentTypeItem()[position].nameRes);
        image.setImageResource(getAttachmentTypeItem()[position].iconRes);

        return view;
    }

    public View inflateEmptyView() {
        // With no parent given, the layout parameters of the inflated root are not applied.
        return mInflater.inflate(R.layout.attachment_type_item, null, false);
    }
}
