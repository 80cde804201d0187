/*
 * Holds a list row's summary text view and checkbox, found once so binding code can reuse them
 * without repeated lookups.
 */
package com.miui.antispam.firewall;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.miui.selterix.R;

final class ViewHolder {
	public final TextView summaryView;
	public final CheckBox checkBox;

	public ViewHolder(View view) {
		summaryView = (TextView) view.findViewById(R.id.data);
		checkBox = (CheckBox) view.findViewById(android.R.id.checkbox);
	}
}
