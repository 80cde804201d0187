/*
 * Click handler that collapses its ExpandableTextView by calling setExpanded(false), whatever its
 * current state.
 */
package miui.mihome.resourcebrowser.view;

import android.view.View;

class CollapseClickListener implements View.OnClickListener {
    final ExpandableTextView expandableText;

    CollapseClickListener(ExpandableTextView expandableTextView) {
        this.expandableText = expandableTextView;
    }

    @Override
    public void onClick(View view) {
        this.expandableText.setExpanded(false);
    }
}
