/*
 * Registration start fragment: the user picks SMS or email registration and sees agreement text
 * with clickable license spans. getRegType turns the checked radio button into 0 for SMS or 1 for
 * email. startTask uses that value to run a device check on the fragment's own executor, and
 * returns the FutureTask so a caller can wait for the Bundle. onDestroy shuts the executor down,
 * so a running check is interrupted and nothing can be submitted afterwards.
 */
package com.xiaomi.xmsf.account.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixtavex.android.widget.RadioGroup;

import com.xiaomi.xmsf.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import normerio.com.miui.internal.app.MiuiLicenseActivity;

public class RegisterAgreementFragment extends BaseAccountFragment {
    /**
     * One worker thread, so device checks run one at a time in submission order.
     */
    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    private RadioGroup typeGroup;

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setNextButtonInactive(false);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_register_start, container, false);
        this.typeGroup = (RadioGroup) fragmentView.findViewById(R.id.register_type);
        // SMS is preselected, so getRegType finds a checked button once the view exists.
        this.typeGroup.check(R.id.reg_type_sms);
        setupLicenseText((TextView) fragmentView.findViewById(R.id.txt_tips));
        return fragmentView;
    }

    public void onResume() {
        super.onResume();
        updateViewState(this.typeGroup, false);
    }

    public void onDestroy() {
        // shutdownNow interrupts a running check, and any later submit call throws.
        this.mExecutorService.shutdownNow();
        super.onDestroy();
    }

    private void setupLicenseText(TextView textView) {
        // Looks up txt_tips under the view passed in, and the caller passes the txt_tips view
        // itself.
        TextView txtTips = (TextView) textView.findViewById(R.id.txt_tips);
        txtTips.setMovementMethod(LinkMovementMethod.getInstance());
        String userAgreement = getString(R.string.mi_user_agreement);
        String and = getString(R.string.text_and);
        String privacyPolicy = getString(R.string.privacy_policy);
        String link = getString(R.string.panel_message_2);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(userAgreement).append(and).append(privacyPolicy).append(link);
        Activity acitivy = getActivity();
        stringBuilder.setSpan(new LicenseClickableSpan(acitivy, MiuiLicenseActivity.EULA_URL), userAgreement.length(), userAgreement.length() + and.length(), 33);
        stringBuilder.setSpan(new LicenseClickableSpan(acitivy, MiuiLicenseActivity.PRIVACY_URL), (userAgreement.length() + and.length()) + privacyPolicy.length(), ((userAgreement.length() + and.length()) + privacyPolicy.length()) + link.length(), 33);
        txtTips.setText(stringBuilder);
    }

    public int getRegType() {
        switch (this.typeGroup.getCheckedRadioButtonId()) {
            case R.id.reg_type_email /*2131690554*/:
                return 1;
            case R.id.reg_type_sms /*2131690553*/:
                return 0;
            default:
                // Any other id, including no checked button, throws.
                throw new IllegalStateException("unknown checked radio");
        }
    }

    @Override
    public Future<Bundle> startTask() {
        switch (getRegType()) {
            case 0:
                // Only SMS registration has a device check; email (1) throws at the default
                // branch.
                FutureTask<Bundle> task = new FutureTask(new DeviceCheckCallable(this));
                this.mExecutorService.submit(task);
                return task;
            default:
                throw new IllegalStateException("reg type does not support check fields");
        }
    }
}
