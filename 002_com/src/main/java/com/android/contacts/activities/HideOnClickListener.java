/*
 * Click listener that calls hide(true) on its ImportContactCardActivity each time the view it is
 * set on is tapped.
 */
package com.android.contacts.activities;

import android.view.View;

class HideOnClickListener implements View.OnClickListener{
        final ImportContactCardActivity activity;

        HideOnClickListener(ImportContactCardActivity activity) {
            this.activity = activity;
        }

        @Override
    public void onClick(View v) {
            activity.hide(true);
        }
    }
