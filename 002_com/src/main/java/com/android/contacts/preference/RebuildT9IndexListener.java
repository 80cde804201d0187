package com.android.contacts.preference;

import android.content.ContentValues;
import android.content.DialogInterface;

import com.miui.selterix.R;

import miui.provider.SearchT9Contract;

import normerio.miui.os.AsyncTaskWithProgress;

        /**
         * OK handler of the rebuild dialog. It has the contacts provider rebuild its T9 index off the UI thread behind a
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
                        fragment.mContext.getContentResolver().update(SearchT9Contract.REBUILD_T9_INDEX_URI, new ContentValues(), null, null);
                        return null;
                    }
                }.execute();
            }
        };
