/*
 * On an item click, wraps the clicked id, the activity's export path and its mActivity in a new
 * ExportPrivateClickListener and hands it to runExportAction.
 */
package com.android.mms.ui;

class PrivatePreferenceListener implements OnItemIdClickListener {

    PrivatePreferenceListener(PrivatePreferenceActivity a) {
        activity = a;
    }

    final PrivatePreferenceActivity activity;

    @Override
    public void onClick(long id) {
        PrivatePreferenceActivity.runExportAction(activity,
                new ExportPrivateClickListener(activity, id, activity.exportPath, activity.mActivity),
                activity.mActivity);
    }

}
