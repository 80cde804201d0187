/*
 * Holds the two head text views of a log row. hideHeads sets both to GONE, so binding starts from
 * a blank row and shows only the heads that apply.
 */
package com.miui.antispam.firewall;

import android.view.View;
import android.widget.TextView;

final class LogItemHolder {

    public final TextView firstHead;
    public final TextView secondHead;

    public LogItemHolder(View root) {
        this.firstHead = (TextView) root.findViewById(com.miui.selterix.R.id.head1);
        this.secondHead = (TextView) root.findViewById(com.miui.selterix.R.id.head2);
    }

    public void hideHeads() {
        this.firstHead.setVisibility(View.GONE);
        this.secondHead.setVisibility(View.GONE);
    }

}
