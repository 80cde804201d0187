/*
 * Shows a data-package summary screen built from three strings in the fragment arguments.
 * onCreateView inflates the layout, reads the arguments into fields, finds the views, then fills
 * them. The title is one styled text: a fixed "you have" line, the group title and the package
 * title, each on its own line. A button click goes to ShowPackageResultClickListener.
 */
package com.miui.yellowpage.ui;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.miui.yellowpage.R;

public class FlowOfPackagesFragment extends BaseYellowPageFragment {
    private TextView titleView;
    private TextView tipsView;
    private Button button;
    private String mGroupTitle;
    private String packageTitle;
    private String orderTips;
    Bundle mBundle;

    public FlowOfPackagesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.flow_of_packages_detail_one, container, false);

        // Must run before populateViews, which reads the fields it sets. With no arguments the
        // fields stay null.
        readArguments();
        titleView = (TextView) mView.findViewById(R.id.title_tv);
        tipsView = (TextView) mView.findViewById(R.id.tips_tv);
        button = (Button) mView.findViewById(R.id.query_package_detail_btn);
        populateViews();
        return mView;
    }

    private void readArguments() {
        mBundle = getArguments();
        if (mBundle != null) {
            mGroupTitle = mBundle.getString("com.miui.yellowpage.flow_of_packages_group_title");
            packageTitle = mBundle.getString("com.miui.yellowpage.flow_of_packages_package_title");
            orderTips = mBundle.getString("com.miui.yellowpage.flow_of_packages_order_tips");
        }
    }

    private void populateViews() {
        button.setOnClickListener(new ShowPackageResultClickListener(this));
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        // Length of the first line, measured before any text is appended. It is the end of the
        // first span and, after the newline, the start of the group title.
        int groupTitleStart = getString(R.string.you_have).length();

        spannableBuilder.append(getString(R.string.you_have)).append("\n");
        spannableBuilder.append(mGroupTitle).append("\n");
        spannableBuilder.append(packageTitle);
        spannableBuilder.setSpan(new TextAppearanceSpan(mContext, R.style.list_item_middle_font),
                0, groupTitleStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Example: a first line of length 4 and the group title "Data" give "xxxx\nData\n...". The
        // group title span runs from 5 to 9. Here mGroupTitle must be non-null, because its length
        // is read.
        int groupTitleEnd = groupTitleStart + 1 + mGroupTitle.length();
        spannableBuilder.setSpan(new TextAppearanceSpan(mContext, R.style.list_item_title_font),
                groupTitleStart + 1, groupTitleEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colours the package title, starting just past the second newline and running to the end.
        // In the example above it starts at index 10.
        spannableBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.shopping_value_color)),
                groupTitleEnd + 1, spannableBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(spannableBuilder);
        // A null tips string leaves the tips view with no text.
        tipsView.setText(orderTips);
    }
}
