/*
 * Backs the dialer's search list with cursors produced by TwelveKeyDialerFragment: filtering calls
 * the fragment's filterCursor on a worker thread and the result comes back through changeCursor,
 * which also reads the divider position and refreshes the photo cache. Each row is classified by
 * column 1, an id whose negative marker values denote header, stranger and information rows, and
 * by column 5, a call flag. That classification decides the six view types, the layout newView
 * inflates and the branch bindView takes to apply filter text, checked state, edit mode and
 * photos. Several helpers move the shared cursor and put it back, and callNumber opens a contact,
 * stranger or yellow page screen depending on the id.
 */
package com.android.contacts.calllog;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.contacts.ContactsUtils;
import com.android.contacts.activities.UnknownContactActivity;
import com.android.contacts.list.TwelveKeyDialerFragment;
import com.miui.selterix.R;

import java.util.HashSet;
import java.util.Set;

import miui.widget.QuickContactBadge;

public class DialerListAdapter extends CursorAdapter {
    /**
     * When true, bindView hides detail actions and shows checkboxes on call rows; setEditMode only
     * stores the flag, so views change when they are next bound.
     */
    private boolean editMode;
    private final TwelveKeyDialerFragment fragment;
    /**
     * Row index read from the cursor extras in changeCursor, -1 meaning no divider; isEnabled
     * disables that row and bindView counts the rows after it.
     */
    private int dividerPosition = -1;
    /**
     * One listener shared by every detail action; bindView tags each detail action with its row
     * position.
     */
    private final View.OnClickListener itemClickListener = new ContactClickListener(this);

    public DialerListAdapter(TwelveKeyDialerFragment fragment) {
        // Starts with no cursor and automatic requery off; rows arrive through filtering and
        // changeCursor.
        super(fragment.getActivity(), null, false);
        this.fragment = fragment;
        getFilter().setDelayer(new TypingDelayer(this));
    }

    public int getDividerPosition() {
        return this.dividerPosition;
    }

    @Override
    public int getItemViewType(int i) {
        this.mCursor.moveToPosition(i);
        if (isCallItem(this.mCursor)) {
            return 0;
        }
        if (isHeaderItem(this.mCursor)) {
            return 5;
        }
        if (isStrangerItem(this.mCursor)) {
            return 3;
        }
        if (isInformationItem(this.mCursor)) {
            return 4;
        }
        if (isChildContactItem(this.mCursor)) {
            return 2;
        }
        return 1;
    }

    public boolean isCallItem(Cursor cursor) {
        // A positive column 5 marks a call log row; a null cursor counts as not a call.
        return cursor == null ? false : cursor.getInt(5) > 0;
    }

    /** The position of the header row that the yellow page results follow, or -1 without one. */
    public int getHeaderCount() {
        Cursor cursor = getCursor();
        if (cursor != null) {
            // Scans from the top without restoring the cursor; the first id -99 wins, e.g. a
            // header at row 3 returns 3.
            for (int i = 0; i < cursor.getCount(); i++) {
                if (cursor.moveToPosition(i) && isHeaderItem(cursor)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private boolean isHeaderItem(Cursor cursor) {
        return cursor.getLong(1) == -99;
    }

    public boolean isStrangerItem(Cursor cursor) {
        long id = cursor.getLong(1);
        // Three separate negative ids all count as stranger rows and share one view type and
        // layout.
        return id == -7 || id == -6 || id == -9;
    }

    private boolean isInformationItem(Cursor cursor) {
        return cursor.getLong(1) == -8;
    }

    // A contact row whose previous row belongs to the same contact.
    private boolean isChildContactItem(Cursor cursor) {
        boolean isChild = false;
        long id = cursor.getLong(1);
        // Only positive ids can be children. The cursor steps back and forward again to keep the
        // caller's position; on row 0 moveToPrevious fails, moveToFirst restores it and previousId
        // stays -1, which never equals a positive id.
        if (id > 0) {
            long previousId = -1;
            if (cursor.moveToPrevious()) {
                previousId = cursor.getLong(1);
                cursor.moveToNext();
            } else {
                cursor.moveToFirst();
            }
            if (previousId == id) {
                isChild = true;
            }
        }
        return isChild;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, 0 through 5.
        return 6;
    }

    @Override
    public boolean isEnabled(int i) {
        // The divider row is never clickable; with -1 no row matches, since positions start at 0.
        return i == this.dividerPosition ? false : super.isEnabled(i);
    }

    /**
     * Returns null for a null array. For each position stored as a key it reads the number in
     * column 18; the set drops duplicates and loses row order, and the cursor position is restored
     * afterwards.
     */
    public String[] getCheckedNumbers(SparseBooleanArray sparseBooleanArray) {
        String[] strArr = null;
        if (sparseBooleanArray != null) {
            Set hashSet = new HashSet();
            int position = this.mCursor.getPosition();
            for (int i = 0; i < sparseBooleanArray.size(); i++) {
                if (this.mCursor.moveToPosition(sparseBooleanArray.keyAt(i))) {
                    hashSet.add(this.mCursor.getString(18));
                }
            }
            this.mCursor.moveToPosition(position);
            strArr = new String[hashSet.size()];
            hashSet.toArray(strArr);
        }
        return strArr;
    }

    public String[] getAllEnabledNumbers() {
        Set hashSet = new HashSet();
        int position = this.mCursor.getPosition();
        for (int i = 0; i < getCount(); i++) {
            // Only rows isEnabled accepts are kept, so the divider row is skipped; the saved
            // position is restored at the end.
            if (this.mCursor.moveToPosition(i) && isEnabled(i)) {
                hashSet.add(this.mCursor.getString(18));
            }
        }
        this.mCursor.moveToPosition(position);
        String[] strArr = new String[hashSet.size()];
        hashSet.toArray(strArr);
        return strArr;
    }

    public String getStringAt(int row, int column) {
        // An out-of-range row or column yields null instead of a cursor exception; otherwise the
        // cursor moves to the row and back.
        if (row < 0 || row >= this.mCursor.getCount() || column < 0 || column >= this.mCursor.getColumnCount()) {
            return null;
        }
        int position = this.mCursor.getPosition();
        this.mCursor.moveToPosition(row);
        String string = this.mCursor.getString(column);
        this.mCursor.moveToPosition(position);
        return string;
    }

    public boolean getEditMode() {
        return this.editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, not column 1, whose values can be negative markers or repeat across
        // rows of one contact.
        return (long) i;
    }

    @Override
    protected void onContentChanged() {
        // super is not called, so the cursor is not requeried here; the fragment is notified and
        // handles the change.
        if (this.fragment != null) {
            this.fragment.onAdapterContentChanged();
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        View inflate;
        // Reads mCursor, which CursorAdapter has already moved to the row being created; each
        // branch matches one getItemViewType type. The sync setting picks normal layouts, whose
        // photo badges bindView fills, or simple ones, and only contact and call layouts get the
        // click listener.
        if (isCallItem(this.mCursor)) {
            if (ContactsUtils.isNotSyncEnabled(this.mContext)) {
                inflate = LayoutInflater.from(context).inflate(R.layout.dialer_list_call_normal_item,
                        viewGroup, false);
                ((DialerListCallNormalItem) inflate).contactDetailAction.setOnClickListener(
                        this.itemClickListener);
            } else {
                inflate = LayoutInflater.from(context).inflate(R.layout.dialer_list_call_simple_item,
                        viewGroup, false);
                ((DialerListCallSimpleItem) inflate).contactDetailAction.setOnClickListener(
                        this.itemClickListener);
            }
        } else if (isHeaderItem(this.mCursor)) {
            inflate = LayoutInflater.from(context).inflate(R.layout.yellow_page_header, viewGroup,
                    false);
        } else if (isInformationItem(this.mCursor)) {
            inflate = LayoutInflater.from(context).inflate(R.layout.dialer_list_information_item,
                    viewGroup, false);
        } else if (isStrangerItem(this.mCursor)) {
            inflate = LayoutInflater.from(context).inflate(R.layout.dialer_list_stranger_item,
                    viewGroup, false);
        } else if (isChildContactItem(this.mCursor)) {
            inflate = LayoutInflater.from(context).inflate(R.layout.dialer_list_child_contact_item,
                    viewGroup, false);
            ((DialerListChildContactItem) inflate).contactDetailAction.setOnClickListener(
                    this.itemClickListener);
        } else if (ContactsUtils.isNotSyncEnabled(this.mContext)) {
            inflate = LayoutInflater.from(context).inflate(R.layout.dialer_list_contact_normal_item,
                    viewGroup, false);
            ((DialerListContactNormalItem) inflate).detailActionView.setOnClickListener(
                    this.itemClickListener);
        } else {
            inflate = LayoutInflater.from(context).inflate(R.layout.dialer_list_contact_simple_item,
                    viewGroup, false);
            ((DialerListContactSimpleItem) inflate).detailActionView.setOnClickListener(
                    this.itemClickListener);
        }
        return inflate;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Branches by the view's runtime class, so each inflated layout is bound by its own
        // branch. Edit mode hides the detail action and,
        // for call rows, shows the checkbox.
        boolean isItemChecked = this.fragment.isItemChecked(cursor.getPosition());
        if (view instanceof DialerListContactNormalItem) {
            DialerListContactNormalItem contactNormalItem = (DialerListContactNormalItem) view;
            contactNormalItem.bind(cursor, this.fragment.getFilterText().toString(),
                    isItemChecked);
            // Only the normal layouts carry a photo badge to fill.
            bindBadge(contactNormalItem.photoBadge, cursor);
            contactNormalItem.detailActionView.setTag(Integer.valueOf(cursor.getPosition()));
            if (this.editMode) {
                contactNormalItem.detailActionView.setVisibility(View.GONE);
            } else {
                contactNormalItem.detailActionView.setVisibility(View.VISIBLE);
            }
        } else if (view instanceof DialerListContactSimpleItem) {
            DialerListContactSimpleItem contactSimpleItem = (DialerListContactSimpleItem) view;
            contactSimpleItem.bind(cursor, this.fragment.getFilterText().toString(),
                    isItemChecked);
            contactSimpleItem.detailActionView.setTag(
                    Integer.valueOf(cursor.getPosition()));
            if (this.editMode) {
                contactSimpleItem.detailActionView.setVisibility(View.GONE);
            } else {
                contactSimpleItem.detailActionView.setVisibility(View.VISIBLE);
            }
        } else if (view instanceof DialerListChildContactItem) {
            DialerListChildContactItem childContactItem = (DialerListChildContactItem) view;
            childContactItem.bind(cursor, this.fragment.getFilterText().toString(),
                    isItemChecked);
            childContactItem.contactDetailAction.setTag(
                    Integer.valueOf(cursor.getPosition()));
            if (this.editMode) {
                childContactItem.contactDetailAction.setVisibility(View.GONE);
            } else {
                childContactItem.contactDetailAction.setVisibility(View.VISIBLE);
            }
        } else if (view instanceof DialerListCallNormalItem) {
            DialerListCallNormalItem callNormalItem = (DialerListCallNormalItem) view;
            callNormalItem.bind(cursor, this.fragment.getFilterText().toString(),
                    isItemChecked);
            bindBadge(callNormalItem.photoBadge, cursor);
            callNormalItem.contactDetailAction.setTag(Integer.valueOf(cursor.getPosition()));
            // Checkboxes exist only on call layouts; contact layouts just lose their detail action
            // in edit mode.
            if (this.editMode) {
                callNormalItem.contactDetailAction.setVisibility(View.GONE);
                callNormalItem.checkBox.setVisibility(View.VISIBLE);
            } else {
                callNormalItem.contactDetailAction.setVisibility(View.VISIBLE);
                callNormalItem.checkBox.setVisibility(View.GONE);
            }
        } else if (view instanceof DialerListCallSimpleItem) {
            DialerListCallSimpleItem callSimpleItem = (DialerListCallSimpleItem) view;
            callSimpleItem.bind(cursor, this.fragment.getFilterText().toString(),
                    isItemChecked);
            callSimpleItem.contactDetailAction.setTag(
                    Integer.valueOf(cursor.getPosition()));
            if (this.editMode) {
                callSimpleItem.contactDetailAction.setVisibility(View.GONE);
                callSimpleItem.checkBox.setVisibility(View.VISIBLE);
            } else {
                callSimpleItem.contactDetailAction.setVisibility(View.VISIBLE);
                callSimpleItem.checkBox.setVisibility(View.GONE);
            }
        } else if (view instanceof DialerListStrangerItem) {
            ((DialerListStrangerItem) view).bind(cursor);
        } else if (view instanceof AccountChangeReceiver) {
            // Number of rows after the divider
            ((AccountChangeReceiver) view).setItemCount((cursor.getCount() - this.dividerPosition) - 1);
        } else if (view instanceof TextView) {
            ((TextView) view).setText(cursor.getString(2));
        }
    }

    /**
     * Does nothing for an empty number. Negative ids have no stored contact: those
     * ContactsUtils.isVoicemailCallLog accepts open the yellow page view with the converted id,
     * other negative ids open UnknownContactActivity, and non-negative ids open that contact's
     * URI.
     */
    final void callNumber(String number, long id, int type, Bundle bundle) {
        if (!TextUtils.isEmpty(number)) {
            Uri fromParts = Uri.fromParts("tel", number, null);
            Intent intent;
            if (id < 0) {
                if (ContactsUtils.isVoicemailCallLog(id, type)) {
                    // id is reassigned, so the extra carries the converted id rather than the raw
                    // one.
                    id = ContactsUtils.toVoicemailId(id);
                    intent = new Intent("com.miui.yellowpage.action.VIEW");
                    intent.putExtra("com.miui.yellowpage.extra.yid", id);
                    intent.putExtra("com.miui.yellowpage.extra.number", number);
                    intent.putExtra("source", "dialer");
                    this.mContext.startActivity(intent);
                } else {
                    Intent intent2 = new Intent("android.intent.action.VIEW", fromParts);
                    intent2.setClass(this.mContext, UnknownContactActivity.class);
                    intent2.setType("vnd.android.cursor.item/calls");
                    intent2.putExtra("number", number);
                    this.mContext.startActivity(ContactsUtils.setIntentPackage(this.mContext, intent2));
                }
                return;
            }
            Uri withAppendedId = ContentUris.withAppendedId(miui.provider.ContactsUris.CONTENT_URI, id);
            intent = new Intent("android.intent.action.VIEW", withAppendedId);
            intent.putExtra("number", number);
            // A bundle key named number would replace the number extra set just before, while
            // ignoreDefaultUpBehavior is written last and stays true.
            intent.putExtras(bundle);
            intent.putExtra("ignoreDefaultUpBehavior", true);
            this.mContext.startActivity(ContactsUtils.setIntentPackage(this.mContext, intent));
        }
    }

    /**
     * A negative id binds the badge by the number in column 3, a non-negative one by the contact
     * URI; the photo is bound in both cases.
     */
    private void bindBadge(QuickContactBadge quickContactBadge, Cursor cursor) {
        if (quickContactBadge != null) {
            long id = cursor.getLong(1);
            String string = cursor.getString(3);
            if (id < 0) {
                quickContactBadge.assignContactFromPhone(string, true);
            } else {
                quickContactBadge.assignContactUri(ContentUris.withAppendedId(miui.provider.ContactsUris.CONTENT_URI, id));
            }
            bindPhoto(quickContactBadge, cursor, string);
        }
    }

    private void bindPhoto(ImageView imageView, Cursor cursor, String number) {
        // type stays 1 unless the row is a call, where column 23 supplies it for the voicemail
        // check.
        int type = 1;
        long id = cursor.getLong(1);
        if (isCallItem(cursor)) {
            type = cursor.getInt(23);
        }
        // The presentation test comes first, so a number that is not allowed shows the unknown
        // picture even for a known contact. Negative ids get a yellow page photo only for
        // voicemail-style call log ids; other rows load a thumbnail keyed by column 4 with column
        // 2 passed along.
        if (miui.telephony.PresentationParser.parse(number) != miui.telephony.Presentation.PRESENTATION_ALLOWED) {
            setPlaceholderImage(imageView, R.drawable.ic_contact_unknown_picture);
        } else if (id < 0) {
            if (ContactsUtils.isVoicemailCallLog(id, type)) {
                this.fragment.getPhotoManager().loadYellowPagePhoto(imageView, ContactsUtils.toVoicemailId(id));
            } else {
                setPlaceholderImage(imageView, R.drawable.ic_contact_unknown_picture);
            }
        } else {
            this.fragment.getPhotoManager().loadThumbnail(imageView, cursor.getLong(4), false, cursor.getString(2));
        }
    }

    private void setPlaceholderImage(ImageView imageView, int i) {
        this.fragment.getPhotoManager().removePhoto(imageView);
        imageView.setImageResource(i);
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence charSequence) {
        // Runs on the filter's worker thread; CursorAdapter then delivers the returned cursor to
        // changeCursor.
        return this.fragment.filterCursor(charSequence);
    }

    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
        this.fragment.getPhotoManager().refreshCache();
        // super.changeCursor looks up the _id column and stores it in mRowIDColumn, so this
        // reassignment to column 1 has to follow it.
        this.mRowIDColumn = 1;
        // Bundle.EMPTY is compared by identity; any other bundle lacking the key still yields -1
        // through the default.
        if (cursor == null || cursor.getExtras() == Bundle.EMPTY) {
            this.dividerPosition = -1;
        } else {
            this.dividerPosition = cursor.getExtras().getInt("contact_sp_divider_pos_in_t9_cursor", -1);
        }
    }
}
