package com.miui.antispam.firewall;

import android.database.Cursor;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import ixtavex.android.app.AlertDialogBuilder;
import ixtavex.android.widget.EditText;

import com.android.mms.util.Selection2;
import com.android.mms.util.SelectionListener;
import com.miui.selterix.R;

import java.util.HashSet;

import miui.v5.view.EditActionMode;

/**
 * Drives the keyword list's multi-select edit mode: it sets up the action mode menu and buttons,
 * tracks the current Selection2, and keeps the adapter's checked ids, the title and the edit and
 * delete items in step with it. onCreateActionMode must run first, because it assigns the menu
 * items, the action mode view and the initial selection that the other methods read. Edit opens a
 * dialog for exactly one selected keyword, and delete asks for confirmation; both dialog listeners
 * finish the action mode once they are done.
 */
class KeywordEditModeCallback implements SelectionListener {
   final KeywordListActivity activity;
   private EditActionMode actionModeView;
   private MenuItem deleteMenuItem;
   private MenuItem editMenuItem;
   /**
    * Replaced on every onSelectionChanged; it stays null until onCreateActionMode or a selection
    * event assigns it.
    */
   private Selection2 selectionHelper;

   KeywordEditModeCallback(KeywordListActivity keywordlistactivity) {
      this.activity = keywordlistactivity;
   }

   /**
    * Syncs a row's checkbox with its checked state; views without a ViewHolder tag are ignored.
    */
   public void onItemCheckedChanged(View view, boolean flag) {
      if (view != null && view.getTag() instanceof ViewHolder) {
         ViewHolder viewholder = (ViewHolder)view.getTag();
         viewholder.checkBox.setChecked(flag);
      }

   }

   /**
    * Pushes the selected ids into the adapter so rebound rows show the right checks, then
    * refreshes the title and the button states.
    */
   public void onSelectionChanged(Selection2 selection2) {
      this.selectionHelper = selection2;
      this.activity.adapter.setCheckedIds(this.selectionHelper.getSelectedIds());
      this.updateTitle(this.selectionHelper.count());
   }

   public boolean onActionItemClicked(ActionMode actionmode, MenuItem menuitem) {
      switch(menuitem.getItemId()) {
      // button1 is the Cancel button set in onCreateActionMode; it leaves list edit mode and
      // closes the action mode.
      case android.R.id.button1:
         this.activity.listView.exitEditMode();
         actionmode.finish();
         break;
      case android.R.id.button2:
         // button2 toggles between select all and clear, and relabels itself to offer the opposite
         // action next time.
         if (this.selectionHelper != null) {
            if (this.selectionHelper.isAllSelected()) {
               this.selectionHelper.clearSelection();
               menuitem.setTitle(R.string.v5_select_all);
            } else {
               this.selectionHelper.selectAll();
               menuitem.setTitle(R.string.v5_deselect_all);
            }
         }
         break;
      case R.id.keyword_edit_mode_edit:
         this.showEditDialog(actionmode);
         break;
      case R.id.keyword_edit_mode_delete:
         this.confirmDelete(actionmode);
         break;
      }

      // Returns true for every item, including ids this switch does not handle.
      return true;
   }

   public boolean onCreateActionMode(ActionMode actionmode, Menu menu) {
      this.activity.getMenuInflater().inflate(R.menu.keywords_edit_mode_menu, menu);
      this.editMenuItem = menu.findItem(R.id.keyword_edit_mode_edit);
      this.deleteMenuItem = menu.findItem(R.id.keyword_edit_mode_delete);
      // The cast requires the framework to supply an EditActionMode, which provides the setButton
      // calls used here and in updateTitle.
      this.actionModeView = (EditActionMode)actionmode;
      this.actionModeView.setButton(android.R.id.button1, android.R.string.cancel);
      this.actionModeView.setButton(android.R.id.button2, R.string.v5_select_all);
      this.activity.adapter.setEditMode(true);
      this.selectionHelper = this.activity.listView.getSelection();
      this.updateTitle(0);
      return true;
   }

   public void onDestroyActionMode(ActionMode actionmode) {
      this.activity.adapter.setEditMode(false);
      this.selectionHelper.clearSelection();
      this.activity.listView.exitEditMode();
   }

   /**
    * Returning false tells the framework the menu was not changed.
    */
   public boolean onPrepareActionMode(ActionMode actionmode, Menu menu) {
      return false;
   }

   /**
    * The title and enabled states follow the count. With 0, edit and delete are disabled and the
    * empty title is shown. With 1, both are enabled. With 3 of 5, only delete is enabled and
    * select all stays. With 5 of 5, button2 switches to deselect all.
    */
   private void updateTitle(int i) {
      String s = "";
      if (i != 0) {
         s = this.activity.getResources().getQuantityString(R.plurals.v5_edit_mode_title, this.selectionHelper.count(), new Object[]{Integer.valueOf(this.selectionHelper.count())});
         if (i == 1) {
            this.editMenuItem.setEnabled(true);
         } else {
            this.editMenuItem.setEnabled(false);
         }

         if (i == this.activity.adapter.getCount()) {
            this.actionModeView.setButton(android.R.id.button2, R.string.v5_deselect_all);
         } else {
            this.actionModeView.setButton(android.R.id.button2, R.string.v5_select_all);
         }

         this.deleteMenuItem.setEnabled(true);
      } else {
         s = this.activity.getString(R.string.v5_edit_mode_title_empty);
         this.editMenuItem.setEnabled(false);
         this.deleteMenuItem.setEnabled(false);
         this.actionModeView.setButton(android.R.id.button2, R.string.v5_select_all);
      }

      this.actionModeView.setTitle(s);
   }

   private void showEditDialog(ActionMode actionmode) {
      HashSet positions = this.selectionHelper.getSelectedPositions();
      Cursor cursor;
      // Edit works only when exactly one position is selected; with none or several, cursor stays
      // null and no dialog appears.
      if (positions != null && positions.size() == 1) {
         int position = ((Integer)positions.iterator().next()).intValue();
         cursor = (Cursor)this.activity.adapter.getItem(position);
      } else {
         cursor = null;
      }

      if (cursor != null) {
         // Reads the id from column 0 and the keyword from column 1, the same layout
         // KeywordListAdapter binds.
         long keywordId = cursor.getLong(0);
         String keyword = cursor.getString(1);
         View view = LayoutInflater.from(this.activity).inflate(R.layout.fw_input_dialog, null);
         EditText edittext = (EditText)view.findViewById(R.id.edit_text);
         edittext.setText(keyword);
         // Puts the cursor after the existing text, so typing appends to it.
         edittext.setSelection(keyword.length());
         (new AlertDialogBuilder(this.activity))
               .setView(view)
               .setCancelable(false)
               .setTitle(R.string.dlg_edit_keyword)
               .setNegativeButton(android.R.string.cancel, null)
               .setPositiveButton(R.string.dlg_keyword_ok, new EditKeywordConfirmListener(this, edittext, keywordId, actionmode))
               .show();
      }

   }

   private void confirmDelete(ActionMode actionmode) {
      HashSet hashset = this.selectionHelper.getSelectedIds();
      // With no selected ids nothing happens; otherwise the set itself goes to the confirm
      // listener, which deletes those rows.
      if (hashset != null && hashset.size() > 0) {
         (new AlertDialogBuilder(this.activity))
               .setTitle(R.string.dlg_delete_keyword)
               .setPositiveButton(R.string.dlg_clear_current_ok, new DeleteKeywordsConfirmListener(this, hashset, actionmode))
               .setNegativeButton(android.R.string.cancel, null)
               .show();
      }

   }
}
