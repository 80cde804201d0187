/*
 * Builds the action mode for a text selection. It adds Select All, then Cut, Copy and Paste only
 * when the host text view allows each, with icons taken from the selection-mode styled attributes.
 * A custom callback, if set, can add to the menu or veto the mode, and is consulted first for
 * clicks. It is also told when the mode ends, before the selection is collapsed to its end and the
 * selection controller is hidden.
 */
package ixtavex.android.widget;

import android.content.res.TypedArray;
import android.text.Selection;
import android.text.Spannable;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.android.internal.R;

class SelectionActionCallback implements ActionMode.Callback {
    final TextEditor host;
    
    SelectionActionCallback(TextEditor textEditor) {
        this.host = textEditor;
    }

    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        boolean allowText = true;
        TypedArray styledAttributes = this.host.mTextView.getContext().obtainStyledAttributes(R.styleable.SelectionModeDrawables);
        // When this boolean resource is true, Select All is added with icon id 0 instead of its
        // styled icon.
        if (this.host.mTextView.getContext().getResources().getBoolean(17891382)) {
            allowText = false;
        }
        mode.setTitle((CharSequence) this.host.mTextView.getContext().getString(17040319));
        mode.setSubtitle(null);
        mode.setTitleOptionalHint(true);
        int selectAllIconId = 0;
        if (allowText) {
            selectAllIconId = styledAttributes.getResourceId(3, 0);
        }
        menu.add(0, android.R.id.selectAll, 0, android.R.string.selectAll).setIcon(selectAllIconId).setAlphabeticShortcut('a').setShowAsAction(6);
        if (this.host.mTextView.canCut()) {
            menu.add(0, android.R.id.cut, 0, android.R.string.cut).setIcon(styledAttributes.getResourceId(0, 0)).setAlphabeticShortcut('x').setShowAsAction(6);
        }
        if (this.host.mTextView.canCopy()) {
            menu.add(0, android.R.id.copy, 0, android.R.string.copy).setIcon(styledAttributes.getResourceId(1, 0)).setAlphabeticShortcut('c').setShowAsAction(6);
        }
        if (this.host.mTextView.canPaste()) {
            menu.add(0, android.R.id.paste, 0, android.R.string.paste).setIcon(styledAttributes.getResourceId(2, 0)).setAlphabeticShortcut('v').setShowAsAction(6);
        }
        // Recycled after every icon id has been read and before the custom callback runs, because
        // no further reads follow.
        styledAttributes.recycle();
        // The mode starts only if there is no custom callback or the callback agrees, and only if
        // the menu has a visible item or the mode has a custom view. Otherwise false is returned
        // and the selection controller is not shown.
        if ((this.host.mCustomSelectionActionModeCallback == null || this.host.mCustomSelectionActionModeCallback.onCreateActionMode(mode, menu)) && (menu.hasVisibleItems() || mode.getCustomView() != null)) {
            this.host.getSelectionController().show();
            android.support.v4.view.n.b(this.host.mTextView, true);
            return true;
        }
        return false;
    }

    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return this.host.mCustomSelectionActionModeCallback != null ? this.host.mCustomSelectionActionModeCallback.onPrepareActionMode(mode, menu) : true;
    }

    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // A click goes to the text view's context-menu handling unless the custom callback reports
        // that it handled the click.
        if (this.host.mCustomSelectionActionModeCallback == null || !this.host.mCustomSelectionActionModeCallback.onActionItemClicked(mode, item)) {
            return this.host.mTextView.onTextContextMenuItem(item.getItemId());
        }
        return true;
    }

    public void onDestroyActionMode(ActionMode mode) {
        if (this.host.mCustomSelectionActionModeCallback != null) {
            this.host.mCustomSelectionActionModeCallback.onDestroyActionMode(mode);
        }
        // Unless the host keeps a detached selection, the selection collapses to a cursor at its
        // end.
        if (!this.host.mPreserveDetachedSelection) {
            Selection.setSelection((Spannable) this.host.mTextView.getText(), this.host.mTextView.getSelectionEnd());
            android.support.v4.view.n.b(this.host.mTextView, false);
        }
        if (this.host.selectionController != null) {
            this.host.selectionController.hide();
        }
        // Clearing the host's reference marks that no selection action mode is active.
        this.host.mSelectionActionMode = null;
    }
}
