/*
 * Dialog button handler that closes the whole detail activity hosting the fragment; the button
 * index is ignored, so any button it is attached to does the same.
 */
package miui.mihome.resourcebrowser.activity;

import android.content.DialogInterface;

class FinishDetailClickListener implements DialogInterface.OnClickListener {
    final OnlineResourceDetailFragment fragment;

    FinishDetailClickListener(OnlineResourceDetailFragment onlineResourceDetailFragment) {
        this.fragment = onlineResourceDetailFragment;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.mDetailActivity.finish();
    }
}
