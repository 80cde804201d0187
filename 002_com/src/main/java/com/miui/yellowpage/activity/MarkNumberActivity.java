package com.miui.yellowpage.activity;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.miui.selterix.R;

import java.util.Collections;
import java.util.List;

import normerio.miui.provider.yellowpage.YellowPageUtils;
import normerio.miui.provider.yellowpage.model.Category;
import normerio.miui.provider.yellowpage.model.CustomNumberCategory;

/**
 * Builds a single-choice list of mark categories for the number in the extra. Rows are (_id,
 * title) in a MatrixCursor, ending with a custom row whose _id is -1.
 */
public class MarkNumberActivity extends ixtavex.android.app.d {
    private static final String[] PROJECTION = new String[]{"_id", "title"};
    ixtavex.android.app.s mDialog;
    private CustomNumberCategory selectedEntry;
    MatrixCursor mCursor;
    int selectedPosition;
    String mNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: loadCategories sets cursor, selectedEntry and selectedPosition, which
        // initViews reads. A finish() in parseIntent does not stop these calls.
        parseIntent();
        loadCategories();
        initViews();
    }

    private void parseIntent() {
        this.mNumber = getIntent().getStringExtra("com.miui.yellowpage.extra.number");
        if (TextUtils.isEmpty(this.mNumber)) {
            finish();
        }
    }

    private void initViews() {
        View v = LayoutInflater.from(this).inflate(R.layout.mark_number_custom_title, null);
        TextView customTitle = (TextView) v.findViewById(R.id.mark_number_dialog_maintitle);
        // The default title is used when there is no entry for the number or isUserMarked() is true.
        if (this.selectedEntry == null || this.selectedEntry.isUserMarked()) {
            customTitle.setText(R.string.mark_number_dialog_maintitle);
        } else {
            customTitle.setText(R.string.mark_number_custom_dialog_maintitle);
        }
        ixtavex.android.app.v dialogBuilder = new ixtavex.android.app.v(this);
        dialogBuilder.al(v);
        dialogBuilder.a(this.mCursor, this.selectedPosition, "title", new MarkNumberItemClickListener(this));
        dialogBuilder.b(android.R.string.cancel, new MarkNumberCloseListener(this));
        // Delete is offered only when a row is preselected.
        if (this.selectedPosition >= 0) {
            dialogBuilder.a(R.string.delete, new MarkNumberClearListener(this));
        }
        this.mDialog = dialogBuilder.adp();
        this.mDialog.setOnDismissListener(new MarkNumberDismissListener(this));
    }

    private void loadCategories() {
        this.selectedEntry = YellowPageUtils.getAntispamNumberCategory(this, this.mNumber);
        this.mCursor = new MatrixCursor(PROJECTION);
        this.selectedPosition = -1;
        List<Category> allCategories = YellowPageUtils.getCategories(this);
        // Rows follow the comparator order, getCategoryType() first, then getCategoryId().
        Collections.sort(allCategories, new CategoryComparator(this));
        if (allCategories != null && allCategories.size() > 0) {
            String categoryTitle;
            int count = 0;
            for (int i = 0; i < allCategories.size(); i++) {
                Category category = allCategories.get(i);
                categoryTitle = category.getCategoryName();
                // Categories whose isCustom() is true are skipped. The rest are listed only if getCategoryType() is
                // 0 or their getCategoryId() matches the selected entry's.
                if (!category.isCustom()) {
                    if (category.getCategoryType() == 0 || (this.selectedEntry != null && this.selectedEntry.getCategoryId() == category.getCategoryId())) {
                        // The matching row is preselected only when isUserMarked() is true. Otherwise its
                        // title is formatted with getMarkedCount() and nothing is preselected.
                        if (this.selectedEntry != null && category.getCategoryId() == this.selectedEntry.getCategoryId()) {
                            if (this.selectedEntry.isUserMarked()) {
                                this.selectedPosition = count;
                                categoryTitle = category.getCategoryName();
                            } else {
                                categoryTitle = getString(R.string.selected_category_format, new Object[]{category.getCategoryName(), Integer.valueOf(this.selectedEntry.getMarkedCount())});
                            }
                        }
                        this.mCursor.addRow(new Object[]{Integer.valueOf(category.getCategoryId()), categoryTitle});
                        // count equals the row count before addRow, so selectedPosition above is
                        // the index of the row just added.
                        count++;
                    }
                }
            }
            // The last row always has _id -1. When the selected entry's isCustom() is true, it is
            // preselected and titled "name(custom hint)". For example, selectedPosition is 5 after
            // five category rows. A null or empty category list adds no rows at all.
            if (this.selectedEntry == null || !this.selectedEntry.isCustom()) {
                categoryTitle = getString(R.string.custom_mark_category);
            } else {
                String customHint = getString(R.string.custom_mark_category);
                String selectedPattern = this.selectedEntry.getCategoryName() + "(" + customHint + ")";
                this.selectedPosition = this.mCursor.getCount();
                categoryTitle = selectedPattern;
            }
            this.mCursor.addRow(new Object[]{Integer.valueOf(-1), categoryTitle});
        }
    }
}
