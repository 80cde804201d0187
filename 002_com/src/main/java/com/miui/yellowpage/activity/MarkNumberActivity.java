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

import miui.provider.yellowpage.q;
import miui.provider.yellowpage.model.c;
import miui.provider.yellowpage.model.d;

/**
 * Builds a single-choice list of mark categories for the number in the extra. Rows are (_id,
 * title) in a MatrixCursor, ending with a custom row whose _id is -1.
 */
public class MarkNumberActivity extends ixtavex.android.app.d {
    private static final String[] PROJECTION = new String[]{"_id", "title"};
    ixtavex.android.app.s busyDialog;
    private d selectedEntry;
    MatrixCursor cursor;
    int selectedPosition;
    String number;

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
        this.number = getIntent().getStringExtra("com.miui.yellowpage.extra.number");
        if (TextUtils.isEmpty(this.number)) {
            finish();
        }
    }

    private void initViews() {
        View v = LayoutInflater.from(this).inflate(R.layout.mark_number_custom_title, null);
        TextView customTitle = (TextView) v.findViewById(R.id.mark_number_dialog_maintitle);
        // The default title is used when there is no entry for the number or afb() is true.
        if (this.selectedEntry == null || this.selectedEntry.afb()) {
            customTitle.setText(R.string.mark_number_dialog_maintitle);
        } else {
            customTitle.setText(R.string.mark_number_custom_dialog_maintitle);
        }
        ixtavex.android.app.v dialogBuilder = new ixtavex.android.app.v(this);
        dialogBuilder.al(v);
        dialogBuilder.a(this.cursor, this.selectedPosition, "title", new MarkNumberItemClickListener(this));
        dialogBuilder.b(android.R.string.cancel, new MarkNumberCloseListener(this));
        // Delete is offered only when a row is preselected.
        if (this.selectedPosition >= 0) {
            dialogBuilder.a(R.string.delete, new MarkNumberClearListener(this));
        }
        this.busyDialog = dialogBuilder.adp();
        this.busyDialog.setOnDismissListener(new MarkNumberDismissListener(this));
    }

    private void loadCategories() {
        this.selectedEntry = q.cy(this, this.number);
        this.cursor = new MatrixCursor(PROJECTION);
        this.selectedPosition = -1;
        List<c> allCategories = q.jX(this);
        // Rows follow the comparator order, ZZ() first, then ZY().
        Collections.sort(allCategories, new CategoryComparator(this));
        if (allCategories != null && allCategories.size() > 0) {
            String categoryTitle;
            int count = 0;
            for (int i = 0; i < allCategories.size(); i++) {
                c category = (c) allCategories.get(i);
                categoryTitle = category.getCategoryName();
                // Categories whose aaa() is true are skipped. The rest are listed only if ZZ() is
                // 0 or their ZY() matches the selected entry's.
                if (!category.aaa()) {
                    if (category.ZZ() == 0 || (this.selectedEntry != null && this.selectedEntry.ZY() == category.ZY())) {
                        // The matching row is preselected only when afb() is true. Otherwise its
                        // title is formatted with afc() and nothing is preselected.
                        if (this.selectedEntry != null && category.ZY() == this.selectedEntry.ZY()) {
                            if (this.selectedEntry.afb()) {
                                this.selectedPosition = count;
                                categoryTitle = category.getCategoryName();
                            } else {
                                categoryTitle = getString(R.string.selected_category_format, new Object[]{category.getCategoryName(), Integer.valueOf(this.selectedEntry.afc())});
                            }
                        }
                        this.cursor.addRow(new Object[]{Integer.valueOf(category.ZY()), categoryTitle});
                        // count equals the row count before addRow, so selectedPosition above is
                        // the index of the row just added.
                        count++;
                    }
                }
            }
            // The last row always has _id -1. When the selected entry's aaa() is true, it is
            // preselected and titled "name(custom hint)". For example, selectedPosition is 5 after
            // five category rows. A null or empty category list adds no rows at all.
            if (this.selectedEntry == null || !this.selectedEntry.aaa()) {
                categoryTitle = getString(R.string.custom_mark_category);
            } else {
                String customHint = getString(R.string.custom_mark_category);
                String selectedPattern = this.selectedEntry.getCategoryName() + "(" + customHint + ")";
                this.selectedPosition = this.cursor.getCount();
                categoryTitle = selectedPattern;
            }
            this.cursor.addRow(new Object[]{Integer.valueOf(-1), categoryTitle});
        }
    }
}
