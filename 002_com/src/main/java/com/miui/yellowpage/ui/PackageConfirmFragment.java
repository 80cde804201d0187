/*
 * Confirmation screen for buying a package. It reads the group title, package title and order tips
 * from its arguments, shows a styled three-line summary and the tips, and wires the pay button to
 * a FlowPackageClickListener. onCreateView runs readArguments before bindViews, because bindViews
 * uses the strings that readArguments fills.
 */
package com.miui.yellowpage.ui;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.miui.selterix.R;

public class PackageConfirmFragment extends BaseFragment {
    Bundle arguments;
    private String groupTitle;
    private Button payButton;
    private TextView packagesDescriptionView;
    private TextView packagesInfoView;
    private String packageTitle;
    private String orderTips;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.flow_of_package_confirm_fragment, container, false);
        readArguments();
        this.packagesInfoView = (TextView) root.findViewById(R.id.packages_info);
        this.packagesDescriptionView = (TextView) root.findViewById(R.id.packages_description);
        this.payButton = (Button) root.findViewById(R.id.pay);
        bindViews();
        return root;
    }

    /**
     * When there are no arguments, all three strings stay null.
     */
    private void readArguments() {
        this.arguments = getArguments();
        if (this.arguments != null) {
            this.groupTitle = this.arguments.getString("com.miui.yellowpage.flow_of_packages_group_title");
            this.packageTitle = this.arguments.getString("com.miui.yellowpage.flow_of_packages_package_title");
            this.orderTips = this.arguments.getString("com.miui.yellowpage.flow_of_packages_order_tips");
        }
    }

    /**
     * Builds three lines: the fixed title, the group title and the package title, each styled by
     * its character range. groupTitle must be non-null, since its length is read.
     */
    private void bindViews() {
        this.payButton.setOnClickListener(new FlowPackageClickListener(this));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int titleLength = getString(R.string.packages_select_to_buy_title).length();
        builder.append(getString(R.string.packages_select_to_buy_title)).append("\n");
        builder.append(this.groupTitle).append("\n");
        builder.append(this.packageTitle);
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at a span's edges does not take
        // its style.
        builder.setSpan(new TextAppearanceSpan(this.mActivity, R.style.V5_TextAppearance_Medium), 0, titleLength, 33);
        // Example: with a 4-character title and a 6-character group, the title spans 0 to 4 and
        // the newline sits at 4. The group span runs from 5 to 11, the second newline sits at 11,
        // and the highlight covers 12 to the end, which is the package title.
        int groupLength = (this.groupTitle.length() + titleLength) + 1;
        builder.setSpan(new TextAppearanceSpan(this.mActivity, R.style.V5_TextAppearance_List_Primary), titleLength + 1, groupLength, 33);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.highlight_text_color)), groupLength + 1, builder.length(), 33);
        this.packagesInfoView.setText(builder);
        this.packagesDescriptionView.setText(this.orderTips);
    }
}
