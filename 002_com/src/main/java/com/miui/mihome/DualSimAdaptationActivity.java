/*
 * Screen listing five dual-SIM settings, each as a header over a three-column grid of slot
 * choices, plus prompts that configure the operator through a call or a text. onCreate must run
 * init before setupUI, because the grid adapters take their entry counts from the static map that
 * init fills. Slot choices are stored as integers in the Ming shared preferences, where 0 means
 * the key is absent and maps to the first slot name. Listener classes call back into the
 * package-level methods here to save settings, refresh summaries, place the call or text, and
 * report completion once both slot flags are set.
 */
package com.miui.mihome;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ixtavex.android.app.AlertDialog;
import ixtavex.android.app.MiNGActivity;

import java.util.ArrayList;
import java.util.List;

import ming.annotation.MiuiLiteHook;
import ming.widget.FixedHeightGridView;

import com.miui.mihome.channel.TrackingUtils;

import normerio.miui.msim.MsimMiuiUtils;
import normerio.miui.msim.MsimUtils;
import normerio.miui.msim.telephony.IMiuiSmsManager;
import normerio.miui.msim.telephony.MiuiSmsManager;
import normerio.miui.preference.MingPreferenceManager;
import normerio.miui.security.IntentScope;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class DualSimAdaptationActivity extends MiNGActivity {
    /**
     * which call slot will be used to put a call
     */
    private static final String SETTING_KEY_PUT_CALL = "put_call_action_index";
    /**
     * which call slot will be used to retrieve call log
     */
    private static final String SETTING_KEY_CALL_SYNC = "sync_calllog_slot_index";
    /**
     * which call slot will be used to retrieve sms
     */
    private static final String SETTING_KEY_SMS_SYNC = "sync_sms_slot_index";
    /**
     * which call slot will be used to receive messages automatically
     */
    private static final String SETTING_KEY_SMS_RECEIVE = "sms_receive_slot_index";
    /**
     * which sim will be managed by Phone
     */
    private static final String SETTING_KEY_PHONE_OPERATOR = "phone_sim_operator";

    /**
     * Parallel to settingKeys: the title at each index heads the row for the key at the same
     * index, and buildSimRows relies on both arrays having equal length.
     */
    private static int[] titleResIds = new int[] { R.string.setting_title_put_call, R.string.setting_title_call_sync,
            R.string.setting_title_sms_sync, R.string.setting_title_sms_receive, R.string.setting_title_phone_operator };

    /**
     * Indexed by a stored slot index, so stored values must lie in 0..5; index 0, the default when
     * nothing is stored, names the first entry.
     */
    static int[] slotNameResIds = new int[] { R.string.slot_default_name, R.string.slot_card_name,
        R.string.slot_card_one_name, R.string.slot_card_two_name, R.string.slot_prompt_name, R.string.slot_none_name };

    private static String[] settingKeys = new String[] { SETTING_KEY_PUT_CALL, SETTING_KEY_CALL_SYNC,
            SETTING_KEY_SMS_SYNC, SETTING_KEY_SMS_RECEIVE, SETTING_KEY_PHONE_OPERATOR };

    /**
     * how many entries each setting title offers
     */
    private static SparseArray<Integer> entryCounts = new SparseArray<Integer>();

    private LinearLayout simContainer;
    Button actionButton;
    /**
     * Both flags start false and are package-visible; onSetupCompleted acts only when both are
     * true.
     */
    boolean slotOneReady = false;
    boolean slotTwoReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dual_sim_adapt);
        // init must come first, because buildSimRows, reached from setupUI, reads the counts it
        // stores.
        this.init();
        this.setupUI();
    }

    private void setupUI() {
        simContainer = (LinearLayout) this.findViewById(R.id.sim_container);
        this.populateSimRows();
        actionButton = (Button) findViewById(R.id.setup_button);
        actionButton.setOnClickListener(new DualSimButtonClickListener(this));
    }

    /**
     * Each count is the length of the matching string array plus one, so a three-entry array gives
     * four choices; the map is static and refilled on every create.
     */
    private void init() {
        Resources res = this.getResources();
        entryCounts.put(R.string.setting_title_put_call, res.getStringArray(R.array.call_slot_entries).length + 1);
        entryCounts.put(R.string.setting_title_call_sync, res.getStringArray(2131099744).length + 1);
        entryCounts.put(R.string.setting_title_sms_sync, res.getStringArray(R.array.sms_slot_entries).length + 1);
        entryCounts.put(R.string.setting_title_sms_receive, res.getStringArray(R.array.sim_select_entries).length + 1);
        entryCounts.put(R.string.setting_title_phone_operator, res.getStringArray(R.array.sim_operator_entries).length + 1);
    }

    private void populateSimRows() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Equal weight makes the rows share the container's spare space evenly along its
        // orientation.
        params.weight = 1;
        List<ViewGroup> rows = buildSimRows();
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                simContainer.addView(rows.get(i), params);
            }
        }
    }

    private List<ViewGroup> buildSimRows() {
        List<ViewGroup> rows = new ArrayList<ViewGroup>();
        for (int i = 0; i < titleResIds.length; i++) {
            // Inflated without a parent, so the row's layout params come from populateSimRows when
            // it is added.
            LinearLayout row = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.sim_selector_item, null);

            TextView header = (TextView) row.findViewById(R.id.sim_header);
            header.setText(titleResIds[i]);

            FixedHeightGridView entries = (FixedHeightGridView) row.findViewById(R.id.sim_entries);
            entries.setAdapter(new SimSlotAdapter(this, entryCounts.get(titleResIds[i]), settingKeys[i], entries));
            // Disabled with a transparent selector, the grid shows its choices without its own
            // selection highlight.
            entries.setEnabled(false);
            entries.setSelector(new ColorDrawable(Color.TRANSPARENT));
            entries.setNumColumns(3);
            entries.setVisibility(View.VISIBLE);

            // Only the call and receive-SMS rows get an auto section; its view is tagged with the
            // key so updateSlotSummary can find it later through findViewWithTag.
            if (settingKeys[i].equals(SETTING_KEY_PUT_CALL) || settingKeys[i].equals(SETTING_KEY_SMS_RECEIVE)) {
                View auto = row.findViewById(R.id.auto_summary);
                auto.setVisibility(View.VISIBLE);
                auto.setTag(settingKeys[i]);

                TextView summary = (TextView) row.findViewById(R.id.summary_text);
                // The stored index picks the slot name in the summary; for example a stored 2
                // selects slotNameResIds[2].
                int slot = this.getSimSlotIndex(this, settingKeys[i]);
                String text = "";
                if(settingKeys[i].equals(SETTING_KEY_PUT_CALL)) {
                    text = this.getString(R.string.non_sys_default_description_call, this.getString(slotNameResIds[slot]));
                } else if(settingKeys[i].equals(SETTING_KEY_SMS_RECEIVE)) {
                    text = this.getString(R.string.non_sys_default_description_sms, this.getString(slotNameResIds[slot]));
                }
                summary.setText(text);

                DualSimSwitchClickListener listener = new DualSimSwitchClickListener(this, settingKeys[i]);
                View autoSwitch = row.findViewById(R.id.auto_switch);
                // The check mark starts GONE; updateSlotCheckVisibility later switches it between
                // VISIBLE and INVISIBLE.
                autoSwitch.findViewById(R.id.switch_item_check).setVisibility(View.GONE);
                TextView autoText = (TextView) autoSwitch.findViewById(R.id.switch_item_text);
                autoText.setText(R.string.setting_switch_text);
                autoSwitch.setOnClickListener(listener);
            }
            rows.add(row);
        }
        return rows;
    }

    /**
     * Sends the theme config change action, with no extras, to any registered receiver.
     */
    final void sendThemeChangeBroadcast() {
        Intent intent = new Intent("com.miui.selterix.intent.THEME_CONFIG_CHANGE");
        this.sendBroadcast(intent);
    }

    /**
     * Returns 0 when the key is absent, which is also what saveSimSetting leaves for index 0.
     */
    final int getSimSlotIndex(Context context, String key) {
        SharedPreferences sp = MingPreferenceManager.getMingSharedPreferences(context);
        int index = sp.getInt(key, 0);
        return index;
    }

    final void saveSimSetting(String key, int index) {
        SharedPreferences sp = MingPreferenceManager.getMingSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        // Index 0 is removed rather than stored, so the key stays absent and reads back as the
        // same 0 default.
        if(index == 0) {
            editor.remove(key);
        } else {
            editor.putInt(key, index);
        }
        editor.commit();
    }

    final void dialWithSim(String number, int sim) {
        // Does nothing on a device without dual-SIM support.
        if (!MsimUtils.supportDualSimCards())
            return;
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.fromParts("tel", number, null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chosen SIM goes into the intent through putCallIntentExtra; FLAG_ACTIVITY_NEW_TASK
        // lets the call start as a new task.
        MsimMiuiUtils.getInstance().putCallIntentExtra(intent, sim);
        IntentScope.processIntentScope(this, intent, "com.android.phone");
        this.startActivity(intent);
    }

    final void sendSmsWithSim(String number, int sim) {
        // Only SIM 0 or 1 and a non-empty number are accepted; anything else returns without
        // sending.
        if (TextUtils.isEmpty(number) || (sim < 0 || sim > 1))
            return;
        if (!MsimUtils.supportDualSimCards())
            return;
        IMiuiSmsManager smsManager = MiuiSmsManager.getInstance(this);
        ArrayList<String> msgList = new ArrayList<String>();
        // The body is a single part holding the fixed text that the call prompt also names; no
        // sent or delivery intents are passed.
        msgList.add("cxye");
        smsManager.sendMultipartTextMessage(number, null, msgList, sim, null, null);
    }

    /**
     * Returns the fixed service number of the first carrier check that matches for the SIM, or
     * null when none matches.
     */
    private String getOperatorNumber(int sim) {
        String num = null;
        if (DualSimUtils.isChinaMobile(this, sim)) {
            num = "10086";
        } else if (DualSimUtils.isChinaUnicom(this, sim)) {
            num = "10010";
        } else if (DualSimUtils.isChinaTelecom(this, sim)) {
            num = "10001";
        }
        return num;
    }

    final void showCallConfirmDialog() {
        // Always checks SIM 1; a null number means no recognized carrier, shown as a toast instead
        // of the dialog.
        String number = this.getOperatorNumber(1);
        if (number == null) {
            Toast.makeText(this, this.getString(R.string.not_china_operator_card), Toast.LENGTH_LONG)
                    .show();
        } else {
            String message = this.getString(R.string.auto_call_config_prompt, number, "cxye");
            // Not cancelable, so the dialog closes only through OK, whose listener is given the
            // operator number.
            AlertDialog dlg = new AlertDialog.Builder(this).setTitle(R.string.setting_title_call_sync)
                    .setMessage(message).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DualSimConfirmClickListener(this, number)).create();
            dlg.show();
        }
    }

    final void showSmsConfirmDialog() {
        String number = this.getOperatorNumber(1);
        if (number == null) {
            Toast.makeText(this, R.string.not_china_operator_card, Toast.LENGTH_LONG).show();
        } else {
            // This message takes only the number, unlike the call prompt.
            String message = this.getString(R.string.auto_sms_config_prompt, new Object[] { number });
            AlertDialog dlg = new AlertDialog.Builder(this).setTitle(R.string.setting_title_sms_sync)
                    .setMessage(message).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DualSimCancelClickListener(this, number)).create();
            dlg.show();
        }
    }

    final void updateSlotSummary(View parent, String key, String slotName) {
        // Finds the auto section by the key tag set in buildSimRows; a key of any other row leaves
        // the summary empty, and no tagged view means nothing changes.
        View v = parent.findViewWithTag(key);
        if(v != null) {
            String content = "";
            if(key.equals(SETTING_KEY_PUT_CALL)) {
                content = this.getString(R.string.non_sys_default_description_call, slotName);
            } else if(key.equals(SETTING_KEY_SMS_RECEIVE)) {
                content = this.getString(R.string.non_sys_default_description_sms, slotName);
            }
            TextView text = (TextView) v.findViewById(R.id.summary_text);
            text.setText(content);
        }
    }

    final void updateSlotCheckVisibility(View parent, boolean opened) {
        // Looks for the switch under the given view's own parent, so that parent must contain
        // auto_switch; INVISIBLE keeps the space the check mark took.
        View tmp = ((View) parent.getParent()).findViewById(R.id.auto_switch);
        if (opened) {
            tmp.findViewById(R.id.switch_item_check).setVisibility(View.VISIBLE);
        } else {
            tmp.findViewById(R.id.switch_item_check).setVisibility(View.INVISIBLE);
        }
    }

    final void onSetupCompleted() {
        // Does nothing until both slot flags are true; from then on every call starts the
        // adaptation record and shows the completion toast.
        if (this.slotOneReady && this.slotTwoReady) {
            TrackingUtils.startDualSimAdaptedRecord(this);
            Toast.makeText(this, R.string.operator_setup_complete, Toast.LENGTH_LONG).show();
        }
    }
}
