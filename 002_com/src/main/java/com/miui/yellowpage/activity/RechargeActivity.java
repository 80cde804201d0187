package com.miui.yellowpage.activity;

import android.os.Bundle;
import android.widget.Button;

import com.miui.selterix.R;
import com.miui.yellowpage.ui.BaseFragment;
import com.miui.yellowpage.ui.RechargeFragment;
import com.miui.yellowpage.ui.RechargeHistoryFragment;

/**
 * The phone recharge screen that a recharge module's action opens ("com.miui.yellowppage.recharge"):
 * the recharge form, and from the action bar's history button (RechargeHistoryClickListener) the
 * recharge history, whose back restores the form and its title.
 */
public class RechargeActivity extends BaseActivity {
    /** The fragment shown last. */
    BaseFragment currentFragment;
    /** The title that the history replaced. */
    String previousTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button history = new Button(this);
        history.setText(R.string.recharge_history);
        history.setOnClickListener(new RechargeHistoryClickListener(this));
        mActionBar.setCustomView(history);
        mActionBar.setDisplayShowCustomEnabled(true);
        showFragment("RechargeFragment", getString(R.string.recharge_title), null, false);
    }

    @Override
    public void showFragment(String tag, String title, Bundle arguments, boolean addToBackStack) {
        super.showFragment(tag, title, arguments, addToBackStack);
        getFragmentManager().executePendingTransactions();
        currentFragment = (BaseFragment) getFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStackImmediate();
            currentFragment = (BaseFragment) getFragmentManager().findFragmentById(android.R.id.content);
            setTitle(previousTitle);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected BaseFragment newFragmentByTag(String tag) {
        if ("RechargeFragment".equals(tag)) {
            return new RechargeFragment();
        }
        if ("RechargeOrderListFragment".equals(tag)) {
            return new RechargeHistoryFragment();
        }
        return null;
    }
}
