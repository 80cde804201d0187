/*
 * Shows the "more" preference screen and turns each entry click into an action. The actions are:
 * opening the app details of the contacts provider, starting the duplicate-removal or batch-delete
 * activity, showing the T9 rebuild confirmation, or managing one SIM slot. onCreate removes a SIM
 * entry when its slot is not ready, and on single-SIM devices it always removes the second entry.
 * SIM management shows progressDialog and then runs a SimManageTask, which reads progressDialog,
 * mContext and simUtils from this fragment. The task is stored in runningTask so that onDestroy
 * and CancelTaskListener can cancel it.
 */
package com.android.contacts.preference;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.contacts.ContactsUtils;
import com.android.contacts.activities.BatchProcessActivity;
import com.android.contacts.sim.SimCardUtils;
import com.android.contacts.sim.SimCardUtilsProxy;
import com.miui.selterix.R;

public class MorePreferenceFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {
    /**
     * Slot ids are read from SimCardUtils once in onCreate and passed to manageSimSlot for the
     * first and second SIM entries.
     */
    private int simSlotOne;
    private int simSlotTwo;
    SimCardUtils simUtils;
    Context mContext;
    ixtavex.android.app.b progressDialog;
    AsyncTask<Void, Void, Void> runningTask;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.mContext = getActivity();
        addPreferencesFromResource(R.xml.preference_more);
        findPreference("pref_key_wipe_data").setOnPreferenceClickListener(this);
        findPreference("pref_key_remove_duplicate_contact").setOnPreferenceClickListener(this);
        findPreference("pref_key_rebuild_t9_index").setOnPreferenceClickListener(this);
        findPreference("pref_key_batch_delete").setOnPreferenceClickListener(this);
        findPreference("pref_key_sim_manage").setOnPreferenceClickListener(this);
        findPreference("pref_key_sim_manage2").setOnPreferenceClickListener(this);
        simUtils = SimCardUtilsProxy.getInstance();
        simSlotOne = simUtils.getSlot1Id();
        simSlotTwo = simUtils.getSlot2Id();
        // On a single-SIM device the default slot decides whether the first entry stays, and the
        // second entry is removed regardless. On a multi-SIM device each entry is checked against
        // its own slot.
        if (!ContactsUtils.isMultiSim()) {
            if (!simUtils.isSimStateReady(simUtils.getDefaultSlotId()))
                ((PreferenceGroup)findPreference("pref_key_root")).removePreference(findPreference("pref_key_sim_manage"));
            ((PreferenceGroup)findPreference("pref_key_root")).removePreference(findPreference("pref_key_sim_manage2"));
        } else {
            if (!simUtils.isSimStateReady(simSlotOne))
                ((PreferenceGroup)findPreference("pref_key_root")).removePreference(findPreference("pref_key_sim_manage"));
            if (!simUtils.isSimStateReady(simSlotTwo))
                ((PreferenceGroup)findPreference("pref_key_root")).removePreference(findPreference("pref_key_sim_manage2"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Uses the same transparent selector and zero padding as DisplayOptionsFragment.
        ListView listView = (ListView)view.findViewById(android.R.id.list);
        listView.setSelector(new ColorDrawable(0));
        listView.setPadding(0, 0, 0, 0);
        return view;
    }

    @Override
    public void onDestroy() {
        // The dialog and the task may still be live when the fragment is destroyed; cancel(true)
        // allows a running doInBackground to be interrupted.
        super.onDestroy();
        if (this.progressDialog != null)
            this.progressDialog.dismiss();
        if (this.runningTask != null) {
            this.runningTask.cancel(true);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if ("pref_key_wipe_data".equals(key)) {
            // Opens the system app details screen for the com.android.providers.contacts package,
            // addressed by a package: URI.
            Intent i = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.fromParts("package", "com.android.providers.contacts", null));
            startActivity(i);
        } else if ("pref_key_remove_duplicate_contact".equals(key)) {
            startActivity(new Intent(getActivity(), RemoveDuplicateActivity.class));
        } else if ("pref_key_rebuild_t9_index".equals(key)) {
            showRebuildT9Dialog();
        } else if ("pref_key_batch_delete".equals(key)) {
            Intent i = new Intent(this.mContext, BatchProcessActivity.class);
            i.setAction("action_batch_delete");

            startActivity(i);
        } else if ("pref_key_sim_manage".equals(key)) {
            manageSimSlot(this.simSlotOne);
        } else if ("pref_key_sim_manage2".equals(key)) {
            manageSimSlot(this.simSlotTwo);
        }

        // Returning false leaves the click unconsumed.
        return false;
    }

    /**
     * Confirmation for rebuilding the T9 index. android.R.string.cancel is paired with a null
     * listener, and android.R.string.ok with RebuildT9Listener, which starts ClearDirtyFlagTask.
     */
    private void showRebuildT9Dialog() {
        new ixtavex.android.app.v(this.mContext)
                .iQ(R.string.pref_key_rebuild_t9_index_title)

                .iR(R.string.pref_key_rebuild_t9_index_message)

                .dt(false)

                .b(android.R.string.cancel, null)

                .a(android.R.string.ok, new RebuildT9Listener(this))

                .ado()

                .show();
    }

    /**
     * progressDialog is created once with the loading message and reused for later slots. Each
     * call replaces runningTask with a new SimManageTask, whose onPreExecute attaches
     * CancelTaskListener before the background reload runs.
     */
    private void manageSimSlot(int slotId) {
        if (this.progressDialog == null) {
            this.progressDialog = new ixtavex.android.app.b(getActivity());
            this.progressDialog.setMessage(getString(R.string.sim_export_loading));
        }

        this.progressDialog.show();
        this.runningTask = new SimManageTask(this, slotId);
        this.runningTask.execute(new Void[0]);
    }
}
