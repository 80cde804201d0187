package com.miui.yellowpage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.miui.selterix.R;
import com.miui.yellowpage.ui.BaseFragment;
import com.miui.yellowpage.ui.ExpressInquiryFragment;
import com.miui.yellowpage.ui.ExpressInquiryListener;
import com.miui.yellowpage.ui.ExpressProgressFragment;
import com.miui.yellowpage.ui.InquiryHistoryFragment;

import java.util.ArrayList;

/**
 * The express inquiry screen that an express module's action opens
 * ("com.miui.yellowppage.express_inquiry", with the module's extras): the serial number form,
 * then the tracking timeline of the number entered. Going back restores the form's title. The
 * action bar's history button shows on the form only.
 */
public class ExpressInquiryActivity extends BaseActivity implements ExpressInquiryListener {
    View mCustomView;
    /** The title shown when the last page was pushed, which going back restores. */
    String mCurrentTitle;
    int mBackStackEntryCount;
    /** The covered pages' titles, the latest first. */
    final ArrayList<String> mTitles = new ArrayList<String>();
    /** Whether the custom view shows, per page on the stack, the top page first. */
    final ArrayList<Boolean> mCustomViewVisibilities = new ArrayList<Boolean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button history = new Button(this);
        history.setText(R.string.express_inquiry_history);
        history.setOnClickListener(new InquiryHistoryClickListener(this));
        mCustomView = history;
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
        mCustomViewVisibilities.add(0, true);
        getFragmentManager().addOnBackStackChangedListener(new BackStackChangeListener(this, getFragmentManager()));
        if (savedInstanceState == null) {
            Bundle arguments = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            showFragment("ExpressInquiryFragment", null, arguments, false);
        }
    }

    @Override
    public void showFragment(String tag, String title, Bundle arguments, boolean addToBackStack) {
        if (addToBackStack) {
            mCurrentTitle = String.valueOf(getTitle());
            mCustomViewVisibilities.add(0, false);
        }
        super.showFragment(tag, title, arguments, addToBackStack);
    }

    @Override
    protected BaseFragment newFragmentByTag(String tag) {
        if ("ExpressInquiryFragment".equals(tag)) {
            return new ExpressInquiryFragment();
        }
        if ("ExpressProgressFragment".equals(tag)) {
            return new ExpressProgressFragment();
        }
        if ("InquiryHistoryFragment".equals(tag)) {
            return new InquiryHistoryFragment();
        }
        return null;
    }

    @Override
    public void onInquiry(Bundle arguments) {
        showFragment("ExpressProgressFragment", arguments.getString("logistics_name"), new Bundle(arguments), true);
    }
}
