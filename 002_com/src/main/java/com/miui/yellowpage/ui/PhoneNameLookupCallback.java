/*
 * Finds a name for the phone number being entered and shows it right after the typed digits.
 * processResult reads the name from the cursor of task 5. If no row matches and the number is the
 * device's own, it uses a fixed string instead. onResultLoaded shows that name, or a fallback text
 * when there is none. Both steps compare against ContactBase's current queryNumber, so answers for
 * older input are not shown.
 */
package com.miui.yellowpage.ui;

import android.database.Cursor;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;

import com.miui.yellowpage.callback.DataLoader;
import com.miui.yellowpage.request.BaseResult;

class PhoneNameLookupCallback implements DataLoader {
    final ContactBase this$0;

    PhoneNameLookupCallback(ContactBase contactBase) {
        this.this$0 = contactBase;
    }

    @Override
    public void onPreRequest(int taskId) {
    }

    @Override
    public void onResultLoaded(int taskId, BaseResult result) {
        NamedResult providerInfo = (NamedResult) result;
        // A result for a number the user has since changed is dropped, and the view stays as it
        // was.
        if (TextUtils.equals(this.this$0.queryNumber, providerInfo.mNumber)) {
            this.this$0.numberNameView.setVisibility(0);
            if (providerInfo.hasData()) {
                this.this$0.numberNameView.setText(providerInfo.mName);
            } else {
                this.this$0.numberNameView.setText(2131495319);
            }
            Editable text = this.this$0.numberEditText.getEditableText();
            Layout layout = this.this$0.numberEditText.getLayout();
            if (!(layout == null || text == null)) {
                // Left padding is the x of the text end plus the field's left padding; a text end
                // at 120 with left padding 10 gives 130.
                this.this$0.numberNameView.setPadding(((int) layout.getPrimaryHorizontal(text.length())) + this.this$0.numberEditText.getPaddingLeft(), this.this$0.numberNameView.getPaddingTop(), this.this$0.numberNameView.getPaddingRight(), this.this$0.numberNameView.getPaddingBottom());
            }
        }
    }

    @Override
    public BaseResult processResult(int taskId, Object obj, BaseResult result) {
        NamedResult providerInfo = (NamedResult) result;
        // Other tasks, or a null payload, pass the result through unchanged.
        if (obj != null && taskId == 5) {
            Cursor cursor = (Cursor) obj;
            try {
                if (cursor.moveToNext()) {
                    providerInfo.mName = cursor.getString(0);
                } else if (TextUtils.equals(this.this$0.normalizeNumber(this.this$0.getOwnPhoneNumber(this.this$0.mContext)), this.this$0.normalizeNumber(providerInfo.mNumber)) && TextUtils.equals(this.this$0.queryNumber, providerInfo.mNumber)) {
                    providerInfo.mName = this.this$0.mContext.getResources().getString(2131495318);
                }
            } finally {
                // The cursor is closed in every case, including when reading it throws.
                cursor.close();
            }
        }
        return providerInfo;
    }
}
