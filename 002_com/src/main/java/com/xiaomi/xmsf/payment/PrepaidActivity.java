/*
 * A prepaid-card recharge form with a denomination spinner, account and input fields, pay and
 * cancel buttons, and one action-bar tab for each carrier. onCreate first sets CMCC and
 * denominationsA as the starting state, matching tab 0, and then builds the tabs.
 * PrepaidTabListener, RechargeClickListener3, RechargeButtonListener and BalanceTextUpdater are
 * each given this activity.
 */
package com.xiaomi.xmsf.payment;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import normerio.miui.v5.app.MiuiActionBar;

public class PrepaidActivity extends BasePaymentActivity {

    /**
     * Tab order follows this array. Index 0 is the tab selected at start. Each id is also the tab's
     * tag, which PrepaidTabListener maps to its carrier.
     */
    private static final int[] tabTitleIds = new int[] {
            R.string.mcm_carrier_CMCC,
            R.string.mcm_carrier_UNICOM,
            R.string.mcm_carrier_TELCOM
    };

    /**
     * Amount tables for the spinner. A and C hold the same five values, and B leaves out 10. Only
     * A is set here, at start.
     */
    static final long[] denominationsA = new long[] {10, 20, 30, 50, 100};

    static final long[] denominationsB = new long[] {20, 30, 50, 100};

    static final long[] denominationsC = new long[] {10, 20, 30, 50, 100};

    /**
     * Pairs of ints for each carrier: one pair each for Unicom and Telcom, and four pairs for
     * CMCC.
     */
    static final int[][] unicomLengths = new int[][] {
            new int[] {15, 19}
    };

    static final int[][] telcomLengths = new int[][] {
            new int[] {19, 18}
    };

    static final int[][] cmccLengths = new int[][] {
            new int[] {17, 18},
            new int[] {16, 17},
            new int[] {16, 21},
            new int[] {10, 8},
    };

    DenominationSpinner denominationSpinner;

    EditText accountEdit, inputEdit;

    TextView hintText;

    Button payButton;

    private Button cancelButton;

    String operatorName;

    private MiuiActionBar mActionBar;

    private View.OnClickListener payClickListener = new RechargeClickListener3(this);

    private View.OnClickListener cancelClickListener = new RechargeButtonListener(this);

    private ActionBar.TabListener mTabListener = new PrepaidTabListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_prepaid);

        denominationSpinner = (DenominationSpinner) findViewById(R.id.denomination);
        accountEdit = (EditText) findViewById(R.id.account);
        inputEdit = (EditText) findViewById(R.id.input);
        hintText = (TextView) findViewById(R.id.hint);
        payButton = (Button) findViewById(R.id.pay);
        cancelButton = (Button) findViewById(R.id.cancel);

        // mQuick, from the base class, chooses the pay-and-recharge label over the plain recharge
        // label.
        payButton.setText(mQuick ? R.string.payment_recharge_pay_prepaid
                : R.string.payment_recharge_prepaid);
        payButton.setOnClickListener(payClickListener);
        cancelButton.setOnClickListener(cancelClickListener);

        // The operator and denominations are set before the tabs exist, so the form already
        // matches tab 0 whether or not selecting it below fires the listener.
        operatorName = "CMCC";

        denominationSpinner.setDenominations(denominationsA);
        denominationSpinner.setListener(new BalanceTextUpdater(this));

        mActionBar = getMiuiActionBar();
        mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        for (int i = 0; i < tabTitleIds.length; i++) {
            ActionBar.Tab tab = mActionBar.newTab();
            tab.setTag(tabTitleIds[i]);
            tab.setText(tabTitleIds[i]);
            tab.setTabListener(mTabListener);
            mActionBar.addTab(tab);
        }

        // Selects the first tab explicitly, so the CMCC tab shows as active.
        mActionBar.setSelectedNavigationItem(0);

        setTitle(R.string.payment_category_prepaid);
    }

    @Override
    protected String getStep() {
        // Shares step recharge.2 with the PC recharge screen; getName tells the two apart.
        return "recharge.2";
    }

    @Override
    protected String getName() {
        return "prepaid";
    }

    @Override
    protected String getProgressTitle() {
        return getString(R.string.payment_category_prepaid);
    }
}
