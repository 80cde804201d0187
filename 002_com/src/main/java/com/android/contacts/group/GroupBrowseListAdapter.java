package com.android.contacts.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.contacts.ContactPhotoManager;
import com.miui.selterix.R;

import java.util.ArrayList;

/**
 * The smart groups of one kind (company, location, frequency) as SmartGroup last built them: one
 * row a group, with its title, its member count and up to four members' photos.
 */
public class GroupBrowseListAdapter extends BaseAdapter {
    private static final int PHOTOS = 4;

    private final Context mContext;
    private final ContactPhotoManager mPhotoManager;
    private final ArrayList<GroupListItem> mItems = new ArrayList<GroupListItem>();
    private SmartGroup.QueryType mQueryType = SmartGroup.QueryType.QUERY_UNKNOWN;

    public GroupBrowseListAdapter(Context context) {
        mContext = context;
        mPhotoManager = ContactPhotoManager.getInstance(context);
    }

    public void setQueryType(SmartGroup.QueryType queryType) {
        mQueryType = queryType;
    }

    /** Takes the groups SmartGroup holds now. */
    public void updateSmartGroupInfos() {
        mItems.clear();
        for (String title : SmartGroup.getSmartGroupTitles()) {
            mItems.add(new GroupListItem(mContext, null, null, null, -1, title, false,
                    SmartGroup.getSmartGroupMemberCount(title), systemId(), null));
        }
        notifyDataSetChanged();
    }

    /** The system id of this kind of smart group. */
    private String systemId() {
        switch (mQueryType) {
            case QUERY_COMPANY:
                return SmartGroup.GROUP_SYSTEM_ID_COMPANY;
            case QUERY_LOACTION:
                return SmartGroup.GROUP_SYSTEM_ID_LOCATION;
            case QUERY_FREQUENCY:
                return SmartGroup.GROUP_SYSTEM_ID_FREQUENCY;
            default:
                return null;
        }
    }

    /** Stops loading the members' photos (the list is going away). */
    public void stopLoad() {
        mPhotoManager.pause();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public GroupListItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < PHOTOS; i++) {
                row.addView(new ImageView(mContext));
            }
            row.addView(new TextView(mContext), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(new TextView(mContext));
        }
        String title = getItem(position).getTitle();
        String[] photos = SmartGroup.getSmartGroupPhotos(title);
        for (int i = 0; i < PHOTOS; i++) {
            ImageView photo = (ImageView) row.getChildAt(i);
            if (photos[i * 2] == null) {
                mPhotoManager.removePhoto(photo);
                photo.setVisibility(View.GONE);
            } else {
                photo.setVisibility(View.VISIBLE);
                mPhotoManager.loadThumbnail(photo, Long.parseLong(photos[i * 2]), false, photos[i * 2 + 1]);
            }
        }
        int count = SmartGroup.getSmartGroupMemberCount(title);
        ((TextView) row.getChildAt(PHOTOS)).setText(title);
        ((TextView) row.getChildAt(PHOTOS + 1)).setText(mContext.getResources()
                .getQuantityString(R.plurals.smart_group_member_count, count, count));
        return row;
    }
}
