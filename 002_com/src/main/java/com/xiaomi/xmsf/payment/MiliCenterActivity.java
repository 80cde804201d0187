/*
 * The account centre screen. onCreate reads the market extras and builds a header with balance,
 * gift-card and frozen texts, then wires the recharge button, loads the preference list and starts
 * a MiliCenterLoader. Clicking a preference opens the recharge, gift-card or per-service pay
 * record screen, each passed the payment session. A result for request code 0 that is success or
 * error starts a fresh loader.
 */
package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.miui.selterix.R;

import java.util.ArrayList;

import miui.widget.ProgressBar;

public class MiliCenterActivity extends PaymentPreferenceActivity {
    private String rechargeRecordKey;
    String giftcardRecordKey;
    String payRecordCategoryKey;
    String myMiliRecordCategoryKey;
    String serviceIdKey;
    boolean loaded = false;

    long balance;
    long giftcardValue;
    TextView balanceText;
    TextView giftcardValueText;
    TextView frozenText;
    Button rechargeButton;
    View emptyView;
    ProgressBar mProgressBar;
    TextView progressText;
    TextView errorText;

    ArrayList<AppInfo2> records;
    String frozenState;
    int pendingRequests;
    String marketType;
    private String marketVerify;
    private View.OnClickListener rechargeClickListener;

    /**
     * These keys are compared with the clicked preference's key in onPreferenceTreeClick, and
     * serviceIdKey names the extra read from other preferences.
     */
    public MiliCenterActivity() {
        this.rechargeRecordKey = "recharge_record";
        this.giftcardRecordKey = "giftcard_record";
        this.payRecordCategoryKey = "pay_record_category";
        this.myMiliRecordCategoryKey = "my_mili_record_category";
        this.serviceIdKey = "service_id";
        this.frozenState = "FROZE";
        this.rechargeClickListener = new RechargeClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mili_center);
        Intent intent = this.getIntent();
        this.marketType = intent.getStringExtra("payment_market_type");
        this.marketVerify = intent.getStringExtra("payment_market_verify");
        this.rechargeButton = (Button) this.findViewById(R.id.button_recharge);
        this.emptyView = this.findViewById(R.id.empty);
        this.mProgressBar = (ProgressBar) this.findViewById(R.id.progress);
        this.progressText = (TextView) this.findViewById(R.id.progress_text);
        this.errorText = (TextView) this.findViewById(R.id.error);
        ListView listView = (ListView) this.findViewById(android.R.id.list);

        LayoutInflater inflater = LayoutInflater.from(this);
        View header = inflater.inflate(R.layout.mili_center_header, null, false);
        this.balanceText = (TextView) header.findViewById(R.id.balance);
        this.giftcardValueText = (TextView) header.findViewById(R.id.giftcard_value);
        this.frozenText = (TextView) header.findViewById(R.id.frozen);
        // The header goes into the list where supported, otherwise on top of the content
        if (util.version.VersionCheck.useListHeader()) {
            listView.addHeaderView(header);
        } else {
            ViewGroup content = (ViewGroup) this.findViewById(R.id.content);
            content.addView(header, 0);
        }

        // Fake bold goes on the paint, so it survives later text changes from loading.
        this.balanceText.getPaint().setFakeBoldText(true);
        this.frozenText.getPaint().setFakeBoldText(true);
        // The listener was made in the constructor, so it exists before onCreate uses it.
        this.rechargeButton.setOnClickListener(this.rechargeClickListener);
        this.setTitle(R.string.title_mili_center);
        this.addPreferencesFromResource(R.xml.mili_center_preference);
        (new MiliCenterLoader(this)).execute(new Void[0]);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with a success or error result reloads, and each reload runs a new
        // MiliCenterLoader. Any other result keeps the data on screen.
        if (requestCode == 0 && (resultCode == BasePaymentActivity.RESULT_SUCCESS || resultCode == BasePaymentActivity.RESULT_ERROR)) {
            (new MiliCenterLoader(this)).execute(new Void[0]);
        }

    }

    @Override
    protected String getName() {
        return "milicenter";
    }

    @Override
    protected String getStep() {
        return "milicenter";
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
        // TextUtils.equals accepts a null key, so a preference without a key falls to the last
        // branch. That branch casts to the ixtavex Preference and reads the service id from its
        // extras.
        if (TextUtils.equals(this.rechargeRecordKey, preference.getKey())) {
            // Both record screens start with null market type and verify, so neither extra is
            // added.
            this.startRechargeRecord(null, null);
        } else if (TextUtils.equals(this.giftcardRecordKey, preference.getKey())) {
            this.startGiftcardRecord(null, null);
        } else {
            String serviceId = ((ixtavex.android.preference.Preference) preference).getExtras().getString(this.serviceIdKey);
            String title = preference.getTitle().toString();
            // The service id is passed as the market type and the preference title as its
            // description.
            this.startPayRecord(serviceId, title, null);
        }

        // Every click is reported as handled.
        return true;
    }

    /**
     * Null or empty arguments are skipped, so the extra is left out rather than sent empty. The
     * same rule holds in the two methods below.
     */
    public void startRechargeRecord(String marketType, String marketVerify) {
        Intent intent = new Intent(this, RechargeRecordActivity.class);
        intent.putExtra("payment_session", this.paymentSession);
        if (!TextUtils.isEmpty(marketType)) {
            intent.putExtra("payment_market_type", marketType);
        }

        if (!TextUtils.isEmpty(marketVerify)) {
            intent.putExtra("payment_market_verify", marketVerify);
        }

        this.startActivity(intent);
    }

    /**
     * Example: startPayRecord("x", "", null) adds only payment_market_type besides the session.
     */
    public void startPayRecord(String marketType, String marketTypeDesc, String marketVerify) {
        Intent intent = new Intent(this, PayRecordActivity.class);
        intent.putExtra("payment_session", this.paymentSession);
        if (!TextUtils.isEmpty(marketType)) {
            intent.putExtra("payment_market_type", marketType);
        }

        if (!TextUtils.isEmpty(marketTypeDesc)) {
            intent.putExtra("payment_market_type_desc", marketTypeDesc);
        }

        if (!TextUtils.isEmpty(marketVerify)) {
            intent.putExtra("payment_market_verify", marketVerify);
        }

        this.startActivity(intent);
    }

    public void startGiftcardRecord(String marketType, String marketVerify) {
        Intent intent = new Intent(this, GiftcardActivity.class);
        intent.putExtra("payment_session", this.paymentSession);
        if (!TextUtils.isEmpty(marketType)) {
            intent.putExtra("payment_market_type", marketType);
        }

        if (!TextUtils.isEmpty(marketVerify)) {
            intent.putExtra("payment_market_verify", marketVerify);
        }

        this.startActivity(intent);
    }
}
