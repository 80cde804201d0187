package com.android.contacts.preference;

import android.content.DialogInterface;

import com.miui.selterix.R;

import normerio.miui.os.AsyncTaskWithProgress;

        /**
         * OK handler of the rebuild dialog. It runs rebuildT9Index off the UI thread behind a
         * progress dialog. The fragment is held only to reach its context.
         */
        class RebuildT9IndexListener implements DialogInterface.OnClickListener {
            final ContactsMorePreferencesFragment fragment;

            RebuildT9IndexListener(ContactsMorePreferencesFragment fragment) {
                this.fragment = fragment;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                new AsyncTaskWithProgress<Void>(fragment.mContext, 0, R.string.msg_doing_rebuild_t9_search_index, false) {
                    @Override
                    protected Void doInBackground() {
                        ((IT9DBService) fragment.mContext.getSystemService(Constants.SERVICE_NAME_T9_DB)).rebuildT9Index();
                        return null;
                    }
                }.execute();
            }
        };
