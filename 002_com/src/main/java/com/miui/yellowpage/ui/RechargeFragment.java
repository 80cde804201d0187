/*
 * Recharge form: a phone field, a radio group of charge amounts and a pay hint with a clickable
 * license link. The phone field is restored from preferences or, when empty, filled by
 * PhoneNumberFiller. The amount choice is remembered as a radio index in preferences. Loader id 1
 * runs through UnactivatedRedirectTask. chargeLoader sends its results to ContactNameCallback, and
 * mRequestLoader sends its results to RequestResultCallback. onCreateView must run before
 * onActivityCreated, because loadingView, which mRequestLoader reports to, is found there. The
 * build methods create the list, detail, pay, order and contact requests.
 */
package com.miui.yellowpage.ui;

import miui.provider.yellowpage.utils.YellowPageLogger;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import ixtavex.android.widget.EditText;
import ixtavex.android.widget.RadioButton;

import com.miui.selterix.R;
import com.miui.yellowpage.base.request.BaseRequest;
import com.miui.yellowpage.base.request.CursorRequest;
import com.miui.yellowpage.loader.RequestController;
import com.miui.yellowpage.request.ApiRequest;
import com.miui.yellowpage.util.ApiEndpoints;
import com.miui.yellowpage.util.PhoneEntry;
import com.miui.yellowpage.utils.CallbackClickableSpan;
import com.miui.yellowpage.utils.ClickListener;
import com.miui.yellowpage.utils.SettingsHelper;
import com.miui.yellowpage.widget.LoadingProgressView;

import java.net.URLEncoder;

public class RechargeFragment extends BaseFragment {
    EditText phoneInput;
    TextView contactNameView;
    private Button pickPhoneButton;
    RadioGroup chargeGroup;
    TextView chargeRangeView;
    private TextView payHintView;
    private Button payButton;
    LoadingProgressView loadingView;
    View mRootView;
    /**
     * populateChargeOptions turns each entry into a radio button whose id is its index, and
     * getSelectedValue reads the entry back by that index.
     */
    PhoneEntriesResult valueList;
    RequestController chargeLoader;
    PayResult confirmInfo;
    UnactivatedRedirectTask loaderCallbacks;
    private RequestResultCallback requestCallback;
    private ContactNameCallback valueCallback;
    String savedValue;
    /**
     * Read by buildPayRequest and showConfirmDialog, neither of which looks at the radio group, so
     * it must be set before either runs.
     */
    PhoneEntry selectedValue;
    private boolean phoneAutoFilled;
    private String autoPhone;
    /**
     * Starts at -1, which populateChargeOptions treats as no saved choice. onCreateView then
     * replaces it with the stored preference, which defaults to 0.
     */
    private int lastChargeValueId = -1;
    private ClickListener licenseLinkCallback = new InternalWebLicenseListener(this);
    private View.OnClickListener payClickListener = new RechargeSubmitListener(this);
    private RadioGroup.OnCheckedChangeListener chargeCheckListener = new RechargeRangeSelectListener(this);
    private TextWatcher phoneTextWatcher = new EmptyTextWatcher(this);
    private View.OnClickListener pickPhoneClickListener = new PickPhoneClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recharge_fragment, container, false);
        this.contactNameView = (TextView) view.findViewById(R.id.contact_name);
        this.pickPhoneButton = (Button) view.findViewById(R.id.pick_phone);
        this.pickPhoneButton.setOnClickListener(this.pickPhoneClickListener);
        this.chargeGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        this.chargeGroup.setOnCheckedChangeListener(this.chargeCheckListener);
        this.chargeRangeView = (TextView) view.findViewById(R.id.charge_range);
        this.payHintView = (TextView) view.findViewById(R.id.pay_hint);
        // Must follow the lookup of payHintView, which setupPayHint writes into.
        setupPayHint();
        this.payButton = (Button) view.findViewById(R.id.pay);
        this.payButton.setOnClickListener(this.payClickListener);
        this.loadingView = (LoadingProgressView) view.findViewById(R.id.loading_view);
        this.mRootView = view.findViewById(R.id.root_view);
        this.lastChargeValueId = SettingsHelper.getIntPref(this.mActivity, "pref_last_charge_value_id", 0);
        this.valueCallback = new ContactNameCallback(this);
        // A separate controller from mRequestLoader, with its own result callback.
        this.chargeLoader = new RequestController();
        this.chargeLoader.setResultCallback(this.valueCallback);
        String savedPhone = SettingsHelper.getStringPref(this.mActivity, "pref_last_recharge_phone_number", "");
        this.phoneInput = (EditText) view.findViewById(R.id.phone);
        // The watcher is attached before the saved number is set, so the restored number passes
        // through DialogCancelListener just as typed input would.
        this.phoneInput.addTextChangedListener(new DialogCancelListener(this));
        this.phoneInput.setText(savedPhone);
        // Only an empty saved number starts PhoneNumberFiller; a stored number is left as it is.
        if (TextUtils.isEmpty(savedPhone)) {
            loadContacts();
        }
        return view;
    }

    private void loadContacts() {
        miui.provider.yellowpage.utils.TaskExecutor.execute(new PhoneNumberFiller(this));
    }

    // The SIM number is read at most once and then cached.
    final String getAutoPhone(Context context) {
        // If the SIM check fails, phoneAutoFilled stays false and a later call tries again. Once
        // it succeeds, the read is never repeated, even if it returned empty.
        if (TextUtils.isEmpty(this.autoPhone) && !this.phoneAutoFilled
                && miui.provider.yellowpage.utils.SimUtils.isSimReadyForSlot(context, -1)) {
            this.autoPhone = miui.provider.yellowpage.utils.SimUtils.getActivatedPhoneNumberForSlot(context, -1);
            this.phoneAutoFilled = true;
        }
        return this.autoPhone;
    }

    private void setupPayHint() {
        // The trailing space belongs to payHint, so payHint.length() is where the license text
        // starts. For example, a 10-character hint puts the license span at index 11.
        String payHint = getResources().getString(R.string.recharge_pay_hint) + " ";
        SpannableStringBuilder builder = new SpannableStringBuilder(payHint + getResources().getString(R.string.recharge_pay_hint_license));
        int grayColor = getResources().getColor(R.color.v5_secondary_text_color_light);
        // The whole text is grayed first. The two spans below then cover only the license part,
        // making it clickable and giving it the primary color.
        builder.setSpan(new ForegroundColorSpan(grayColor), 0, builder.length(), 33);
        builder.setSpan(new CallbackClickableSpan(this.licenseLinkCallback), payHint.length(), builder.length(), 33);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.v5_primary_text_color_light)), payHint.length(), builder.length(), 33);
        this.payHintView.setText(builder);
        // Without LinkMovementMethod the TextView would not pass taps on to the clickable span.
        this.payHintView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.loaderCallbacks = new UnactivatedRedirectTask(this);
        getLoaderManager().initLoader(1, null, this.loaderCallbacks);
        this.mRequestLoader = new RequestController();
        this.confirmInfo = new PayResult(this);
        this.requestCallback = new RequestResultCallback(this);
        // This runs after onCreateView, so loadingView is already set when it is handed over here.
        this.mRequestLoader.setLoadingListener(this.loadingView);
        this.mRequestLoader.setResultCallback(this.requestCallback);
    }

    final BaseRequest buildContactQuery(String phoneNumber) {
        CursorRequest cursorRequest = new CursorRequest(this.mActivity, 5);
        // The number is URL-encoded before it is added as a path segment of the phone lookup
        // filter URI. Only display_name is requested.
        cursorRequest.setUri(Uri.withAppendedPath(miui.provider.PhoneLookup.CONTENT_FILTER_URI, URLEncoder.encode(phoneNumber)));
        cursorRequest.setProjection(new String[]{"display_name"});
        return cursorRequest;
    }

    final BaseRequest buildRechargeLoader() {
        // Each builder passes its own third argument: 1 here, 2 for pay, 3 for order status, 4 for
        // the order query and 5 for the contact lookup.
        ApiRequest request = new ApiRequest(this.mActivity, ApiEndpoints.getRechargeListUrl(), 1);
        request.putParam("type", "1");
        return request;
    }

    final BaseRequest buildRechargeRequest() {
        PhoneEntry match = getSelectedValue();
        // Here the third argument is the chosen entry's hashCode, so it changes with the selected
        // amount.
        ApiRequest request = new ApiRequest(this.mActivity, ApiEndpoints.getRechargeDetailUrl(), match.hashCode());
        request.putParam("type", "1");
        // The typed number is reduced to its national form before it is sent, as in
        // buildPayRequest.
        request.putParam("recharge_name", normalizeNumber(this.phoneInput.getText().toString()));
        request.putParam("pervalue", match.getValue());
        return request;
    }

    final BaseRequest buildPayRequest() {
        ApiRequest request = new ApiRequest(this.mActivity, ApiEndpoints.getRechargePayUrl(), 2);
        request.putParam("type", "1");
        request.putParam("recharge_name", normalizeNumber(this.phoneInput.getText().toString()));
        request.putParam("pervalue", this.selectedValue.getValue());
        return request;
    }

    final BaseRequest buildOrderQuery(String orderNumber) {
        ApiRequest request = new ApiRequest(this.mActivity, ApiEndpoints.getOrderQueryUrl(), 4);
        request.putParam("order_id", orderNumber);
        return request;
    }

    final BaseRequest buildOrderStatusQuery(String orderNumber) {
        ApiRequest request = new ApiRequest(this.mActivity, ApiEndpoints.getOrderStatusUrl(), 3);
        request.putParam("order_id", orderNumber);
        return request;
    }

    final void populateChargeOptions() {
        // With no list loaded, the existing buttons and check are left untouched.
        if (this.valueList != null) {
            this.chargeGroup.removeAllViews();
            // Clearing after removing the old buttons drops the old checked id, so the check made
            // below is a fresh change for the listener.
            this.chargeGroup.clearCheck();
            for (int i = 0; i < this.valueList.entries.size(); i++) {
                PhoneEntry entry = this.valueList.entries.get(i);
                RadioButton button = new RadioButton(this.mActivity);
                button.setText(entry.getName());
                // Ids equal entry indexes, which is the mapping getSelectedValue depends on.
                button.setId(i);
                button.setPosition(i, this.valueList.entries.size());
                button.setBackgroundResource(R.drawable.v5_preference_item_bg);
                ViewGroup.LayoutParams params = this.chargeGroup.getLayoutParams();
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full-width rows of natural
                // height.
                params.width = -1;
                params.height = -2;
                this.chargeGroup.addView(button, i, params);
                // The check waits until the last button is added, so any saved index already has a
                // button. With 5 entries, a saved id of 2 checks the third button, while -1 or 7
                // checks button 4, the last.
                if (i == this.valueList.entries.size() - 1) {
                    if (this.lastChargeValueId == -1 || this.lastChargeValueId >= this.valueList.entries.size()) {
                        this.chargeGroup.check(i);
                    } else {
                        this.chargeGroup.check(this.lastChargeValueId);
                    }
                }
            }
        }
    }

    final void saveLastChargeValueId(int id) {
        this.lastChargeValueId = id;
        // Persisted so the next onCreateView restores this choice.
        SettingsHelper.setIntPref(this.mActivity, "pref_last_charge_value_id", Integer.valueOf(this.lastChargeValueId));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, and request code 1 is the phone pick; cancelled or other
        // results are ignored.
        if (resultCode == -1 && requestCode == 1) {
            Cursor cursor = this.mActivity.getContentResolver().query(data.getData(), new String[]{"data1"}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // The picked number is normalized before it is shown, and the cursor is
                        // moved to the end of the new text.
                        String number = normalizeNumber(cursor.getString(0));
                        this.phoneInput.setText(number);
                        this.phoneInput.setSelection(number.length());
                    }
                } finally {
                    // The finally block closes the cursor even when reading throws.
                    cursor.close();
                }
            }
        }
    }

    final String normalizeNumber(String number) {
        miui.telephony.PhoneNumberFormatter formatter = miui.telephony.PhoneNumberFormatter.obtain(number);
        String pureNumber = formatter.getNationalNumber();
        // Each obtain is paired with recycle once the national number has been read.
        formatter.recycle();
        YellowPageLogger.debug("RechargeFragment", "The recharge phone number is " + pureNumber);
        return pureNumber;
    }

    final PhoneEntry getSelectedValue() {
        // Depends on a checked button, whose id is taken as the index into entries.
        return this.valueList.entries.get(this.chargeGroup.getCheckedRadioButtonId());
    }

    final void showConfirmDialog() {
        String phone = normalizeNumber(this.phoneInput.getText().toString());
        String template = getString(R.string.recharge_user_confirm_summary);
        SpannableStringBuilder spannableText = new SpannableStringBuilder();
        HighlightTextBuilder highlighter = new HighlightTextBuilder(this, spannableText);
        // The template's placeholders are keyed by characters: '1' is the normalized phone, '2'
        // the chosen amount and '3' the content from confirmInfo.
        highlighter.addReplacement('1', phone);
        highlighter.addReplacement('2', this.selectedValue.getValue());
        highlighter.addReplacement('3', this.confirmInfo.content);
        new ixtavex.android.app.v(this.mActivity).iQ(R.string.recharge_user_confirm_title).p(highlighter.highlight(template))
                .iT(android.R.attr.alertDialogIcon).b(android.R.string.cancel, null)
                .a(android.R.string.ok, new RechargeRetryListener(this)).adp();
        setFormEnabled(true);
    }

    final void setFormEnabled(boolean enabled) {
        this.payButton.setEnabled(enabled);
        // Each radio button is switched separately, since enabling or disabling a ViewGroup does
        // not pass on to its children.
        for (int i = 0; i < this.chargeGroup.getChildCount(); i++) {
            this.chargeGroup.getChildAt(i).setEnabled(enabled);
        }
        this.pickPhoneButton.setEnabled(enabled);
        this.phoneInput.setEnabled(enabled);
        this.payHintView.setEnabled(enabled);
    }

    final boolean isValidPhone(String phoneNumber) {
        // Null or empty input is rejected before any formatter is obtained.
        if (!TextUtils.isEmpty(phoneNumber)) {
            miui.telephony.PhoneNumberFormatter formatter = miui.telephony.PhoneNumberFormatter.obtain(phoneNumber);
            String input = formatter.getNationalNumber();
            formatter.recycle();
            // Only a national number of length exactly 11 passes; a national form of 10 or 12
            // characters returns false.
            if (input.length() == 11) {
                return true;
            }
        }
        return false;
    }
}
