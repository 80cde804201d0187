package com.android.contacts.list;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.QuickContactBadge;
import android.widget.TextView;

/**
 * One row of the contact and phone number lists: an optional section header, the photo, the name
 * with its phonetic name, a data line (label and number), a snippet of the search match, the
 * favorite star and, in the pickers, a check box. The rows of one contact's numbers share the
 * name and photo of the first one; the others hide them and keep the photo's room.
 */
public class ContactListItemView extends LinearLayout implements Checkable {

    /** The side of the row that the photo stands on. */
    public enum PhotoPosition {
        LEFT, RIGHT
    }

    private final TextView mHeaderView;
    private final LinearLayout mRow;
    private final QuickContactBadge mPhotoView;
    private final LinearLayout mBodyView;
    private final TextView mNameTextView;
    private final TextView mPhoneticNameView;
    private final TextView mLabelView;
    private final TextView mDataView;
    private final TextView mSnippetView;
    private final ImageView mStarView;
    private final CheckBox mCheckBox;
    private final View mDivider;

    private PhotoPosition mPhotoPosition = PhotoPosition.RIGHT;
    private boolean mHeaderEnabled = true;
    private boolean mQuickContactEnabled = true;
    private boolean mPhotoClickable = true;
    private CharSequence mUnknownNameText;
    private String mHighlightedPrefix;

    public ContactListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeaderView = new TextView(context);
        mHeaderView.setVisibility(GONE);
        addView(mHeaderView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mRow = new LinearLayout(context);
        mRow.setOrientation(HORIZONTAL);
        mRow.setGravity(Gravity.CENTER_VERTICAL);
        addView(mRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int photoSize = (int) (48 * context.getResources().getDisplayMetrics().density);
        mPhotoView = new QuickContactBadge(context);
        mPhotoView.setLayoutParams(new LayoutParams(photoSize, photoSize));

        mBodyView = new LinearLayout(context);
        mBodyView.setOrientation(VERTICAL);
        mNameTextView = line(context);
        mPhoneticNameView = line(context);
        mPhoneticNameView.setVisibility(GONE);
        LinearLayout dataLine = new LinearLayout(context);
        mLabelView = new TextView(context);
        mLabelView.setVisibility(GONE);
        mDataView = new TextView(context);
        mDataView.setSingleLine(true);
        dataLine.addView(mLabelView);
        dataLine.addView(mDataView);
        mSnippetView = line(context);
        mSnippetView.setVisibility(GONE);
        mBodyView.addView(mNameTextView);
        mBodyView.addView(mPhoneticNameView);
        mBodyView.addView(dataLine);
        mBodyView.addView(mSnippetView);

        mStarView = new ImageView(context);
        mStarView.setImageResource(android.R.drawable.btn_star_big_on);
        mStarView.setVisibility(GONE);
        mCheckBox = new CheckBox(context);
        mCheckBox.setClickable(false);
        mCheckBox.setFocusable(false);
        mCheckBox.setVisibility(GONE);
        layoutRow();

        mDivider = new View(context);
        mDivider.setBackgroundColor(0x1f000000);
        addView(mDivider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private static TextView line(Context context) {
        TextView view = new TextView(context);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    /** Photo on its side, then the body, the star and the check box. */
    private void layoutRow() {
        mRow.removeAllViews();
        if (mPhotoPosition == PhotoPosition.LEFT) {
            mRow.addView(mPhotoView);
        }
        mRow.addView(mBodyView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mRow.addView(mStarView);
        if (mPhotoPosition == PhotoPosition.RIGHT) {
            mRow.addView(mPhotoView);
        }
        mRow.addView(mCheckBox);
    }

    public void setPhotoPosition(PhotoPosition photoPosition) {
        if (photoPosition != null && photoPosition != mPhotoPosition) {
            mPhotoPosition = photoPosition;
            layoutRow();
        }
    }

    public void setUnknownNameText(CharSequence unknownNameText) {
        mUnknownNameText = unknownNameText;
    }

    /** With quick contact on, a tap on the photo opens the contact's quick contact card. */
    public void setQuickContactEnabled(boolean enabled) {
        mQuickContactEnabled = enabled;
        mPhotoView.setClickable(mQuickContactEnabled && mPhotoClickable);
    }

    public void setPhotoClickable(boolean clickable) {
        mPhotoClickable = clickable;
        mPhotoView.setClickable(mQuickContactEnabled && mPhotoClickable);
    }

    public void setHeaderEnabled(boolean enabled) {
        mHeaderEnabled = enabled;
        if (!enabled) {
            mHeaderView.setVisibility(GONE);
        }
    }

    /** The header of the section that this row starts, or null when it starts none. */
    public void setSectionHeader(String title) {
        if (mHeaderEnabled && !TextUtils.isEmpty(title)) {
            mHeaderView.setText(title);
            mHeaderView.setVisibility(VISIBLE);
        } else {
            mHeaderView.setVisibility(GONE);
        }
    }

    /** The typed prefix that is shown in bold in the name. */
    public void setHighlightedPrefix(String prefix) {
        mHighlightedPrefix = prefix;
    }

    public QuickContactBadge getPhotoView() {
        mPhotoView.setVisibility(VISIBLE);
        return mPhotoView;
    }

    /** Hides the photo; with keepSpace its room stays, so the rows of one contact line up. */
    public void removePhotoView(boolean keepSpace, boolean animate) {
        mPhotoView.setImageDrawable(null);
        mPhotoView.setVisibility(keepSpace ? INVISIBLE : GONE);
    }

    public TextView getNameTextView() {
        mNameTextView.setVisibility(VISIBLE);
        return mNameTextView;
    }

    /** Shows the name of the cursor's column, or the unknown name text when it is empty. */
    public void showDisplayName(Cursor cursor, int nameColumnIndex, int displayOrder) {
        CharSequence name = cursor.getString(nameColumnIndex);
        if (TextUtils.isEmpty(name)) {
            name = mUnknownNameText;
        } else if (!TextUtils.isEmpty(mHighlightedPrefix)
                && name.toString().toUpperCase().startsWith(mHighlightedPrefix)) {
            SpannableString highlighted = new SpannableString(name);
            highlighted.setSpan(new StyleSpan(Typeface.BOLD), 0, mHighlightedPrefix.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            name = highlighted;
        }
        getNameTextView().setText(name);
    }

    public void hideDisplayName() {
        mNameTextView.setText(null);
        mNameTextView.setVisibility(GONE);
    }

    public void showPhoneticName(Cursor cursor, int phoneticNameColumnIndex) {
        String phoneticName = cursor.getString(phoneticNameColumnIndex);
        mPhoneticNameView.setText(phoneticName);
        mPhoneticNameView.setVisibility(TextUtils.isEmpty(phoneticName) ? GONE : VISIBLE);
    }

    public void hidePhoneticName() {
        mPhoneticNameView.setVisibility(GONE);
    }

    /** The type label before the data, such as "Mobile"; null hides it. */
    public void setLabel(CharSequence label) {
        mLabelView.setText(label);
        mLabelView.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }

    public TextView getDataView() {
        return mDataView;
    }

    public TextView getSnippetView() {
        return mSnippetView;
    }

    /** The snippet line; null hides it. A positive line count lets it wrap to that many lines. */
    public void setSnippet(String snippet, int maxLines) {
        mSnippetView.setSingleLine(maxLines <= 1);
        if (maxLines > 1) {
            mSnippetView.setMaxLines(maxLines);
        }
        mSnippetView.setText(snippet);
        mSnippetView.setVisibility(TextUtils.isEmpty(snippet) ? GONE : VISIBLE);
    }

    /**
     * Shows the text that the search matched, unless it is only the number shown already in the
     * data column or the name in the name column.
     */
    public void showSnippet(Cursor cursor, String matchedText, int dataColumnIndex, int nameColumnIndex) {
        if (TextUtils.equals(matchedText, cursor.getString(dataColumnIndex))
                || TextUtils.equals(matchedText, cursor.getString(nameColumnIndex))) {
            setSnippet(null, 0);
        } else {
            setSnippet(matchedText, 0);
        }
    }

    /** The text part of the row, which the group picker uses as its splitter. */
    public View getBodyView() {
        return mBodyView;
    }

    public void bindStarView(boolean starred) {
        mStarView.setVisibility(starred ? VISIBLE : GONE);
    }

    public void removeStarView() {
        mStarView.setVisibility(GONE);
    }

    public boolean hasStarView() {
        return mStarView.getVisibility() == VISIBLE;
    }

    /** The primary (default) number of a contact is shown in bold. */
    public void setPrimary(boolean primary) {
        mDataView.setTypeface(null, primary ? Typeface.BOLD : Typeface.NORMAL);
    }

    /** The divider shows under the last row of a contact only. */
    public void setLastInGroup(boolean lastInGroup) {
        mDivider.setVisibility(lastInGroup ? VISIBLE : INVISIBLE);
    }

    public void setDividerVisible(boolean visible) {
        mDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showCheckBox() {
        mCheckBox.setVisibility(VISIBLE);
    }

    @Override
    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    @Override
    public void toggle() {
        mCheckBox.toggle();
    }
}
