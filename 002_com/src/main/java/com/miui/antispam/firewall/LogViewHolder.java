/*
 * Holds a log row's two text lines, looked up once per view, and can hide both so a recycled row
 * starts blank before binding.
 */
package com.miui.antispam.firewall;

import android.view.View;
import android.widget.TextView;

final class LogViewHolder {
    public final TextView firstLine;
    public final TextView secondLine;

    public LogViewHolder(View view) {
        firstLine = (TextView) view.findViewById(R.id.first_line);
        secondLine = (TextView) view.findViewById(R.id.second_line);
    }

    public void hideContent() {
        firstLine.setVisibility(View.GONE);
        secondLine.setVisibility(View.GONE);
    }

}
