/*
 * Dialog button listener for an ExchangeTask: a click finishes the owner's detail activity when
 * finishOnExit is true and does nothing otherwise.
 */
package miui.mihome.resourcebrowser.activity;

import android.content.DialogInterface;

class FinishOnClickListener2 implements DialogInterface.OnClickListener {
    final ExchangeTask owner;
    final boolean finishOnExit;

    FinishOnClickListener2(ExchangeTask owner, boolean finishOnExit) {
        this.owner = owner;
        this.finishOnExit = finishOnExit;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (finishOnExit) {
            owner.detailFragment.mDetailActivity.finish();
        }
    }
}
