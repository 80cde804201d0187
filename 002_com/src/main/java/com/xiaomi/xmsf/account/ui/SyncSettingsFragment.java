/*
 * Lets the user choose whether to use cloud sync and reports the choice, with the account name and
 * auth token from the arguments, to an AuthCallback. The boolean "extra_show_find_device" argument
 * selects the mode. Without it, the action bar is hidden and next, more and disable buttons are
 * shown. With it, a provision layout with an enable-cloud checkbox preference is used.
 * onCreateView picks the layout, and onViewCreated then wires the buttons or preference.
 */
package com.xiaomi.xmsf.account.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.miui.selterix.R;

public class SyncSettingsFragment extends PreferenceFragment implements
        View.OnClickListener {
    /**
     * Set only in provision mode; onClick reads it only then.
     */
    private CheckBoxPreference enableCloudPref;
    private Button nextButton;
    /**
     * moreButton and disableButton are set only outside provision mode; they stay null otherwise,
     * so onClick can match only nextButton.
     */
    private Button moreButton;
    private TextView alertText;
    private TextView disableButton;
    private String mUserId;
    private String authToken;
    private boolean fromProvision;
    private AuthCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments must be present, because they are read without a null check.
        mUserId = bundle.getString("authAccount");
        authToken = bundle.getString("authtoken");
        fromProvision = bundle.getBoolean("extra_show_find_device", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (!fromProvision) {
            ActionBar actionBar = getActivity().getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            view = inflater.inflate(R.layout.sync_data_settings, container, false);
            // On CM-customized builds, the description text is replaced with the carrier-specific
            // string in either layout.
            if (normerio.miui.os.Build.IS_CM_CUSTOMIZATION) {
                TextView noticeTV = (TextView) view.findViewById(R.id.micloud_dspt);
                noticeTV.setText(R.string.cmcc_micloud_dspt);
            }
        } else {
            view = inflater.inflate(R.layout.sync_data_settings_from_provision, container, false);

            if (normerio.miui.os.Build.IS_CM_CUSTOMIZATION) {
                TextView syncAdvice = (TextView) view.findViewById(R.id.sync_dspt);
                syncAdvice.setText(R.string.cmcc_data_sync_notice);
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews();
    }

    @Override
    public void onClick(View view) {
        if (view == nextButton) {
            // With no callback set, the next and disable buttons do nothing.
            if (callback != null) {
                // Outside provision mode, the next button always means enable; the checkbox
                // decides only in provision mode.
                boolean enableCloud = fromProvision ? enableCloudPref.isChecked() : true;
                callback.onResult(enableCloud, mUserId, authToken);
            }
        } else if (view == moreButton) {
            startActivity(new Intent(getActivity(), MiCloudIntroductionActivity.class));
        } else if (view == disableButton) {
            if (callback != null) {
                callback.onResult(false, mUserId, authToken);
            }
        }
    }

    private void initViews() {
        // Relies on onCreateView having returned a view, since getView is used directly.
        View view = getView();
        nextButton = (Button) view.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        if (!fromProvision) {
            moreButton = (Button) view.findViewById(R.id.btn_more);
            moreButton.setOnClickListener(this);

            alertText = (TextView) view.findViewById(R.id.sync_alert);
            // The sub-description text depends on whether CloudManager reports a domestic SIM.
            alertText.setText(normerio.miui.net.CloudManager.isDomesticSim(getActivity()) ? R.string.sync_sub_dspt : R.string.sync_sub_int_dspt);
            disableButton = (TextView) view.findViewById(R.id.disable_micloud);
            disableButton.setOnClickListener(this);
        } else {
            addPreferencesFromResource(R.xml.enable_cloud_service_preference);
            enableCloudPref = (CheckBoxPreference) findPreference("enable_cloud_service");
            // The summary is changed only for a non-domestic SIM; otherwise the preference XML's
            // own summary stays.
            if (!normerio.miui.net.CloudManager.isDomesticSim(getActivity())) {
                enableCloudPref.setSummary(R.string.sync_sub_int_dspt);
            }
        }
    }

    public void setCallback(AuthCallback callback) {
        this.callback = callback;
    }

}
