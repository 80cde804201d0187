/*
 * Cursor adapter for the keyword list that binds each row's keyword text and, in edit mode, a
 * checkbox. The checkbox shows whether the row id is among the checked ids that the edit-mode
 * callback pushes in. Each row view carries a ViewHolder tag created in newView, which both
 * bindView and the callback read. Selection ids are the adapter's item ids.
 */
package com.miui.antispam.firewall;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ResourceCursorAdapter;

import com.android.mms.util.SelectableAdapter;
import com.google.common.collect.Sets;
import com.miui.selterix.R;

import java.util.HashSet;

final class KeywordListAdapter extends ResourceCursorAdapter implements SelectableAdapter {
   final KeywordListActivity activity;
   private boolean editMode = false;
   /**
    * Replaced, not copied, by setCheckedIds. A null argument resets it to a new empty set, so
    * bindView never reads null.
    */
   private HashSet<Long> checkedIds = Sets.newHashSet();

   public KeywordListAdapter(KeywordListActivity keywordlistactivity, Context context) {
      super(context, R.layout.fw_keyword_listitem, null, false);
      this.activity = keywordlistactivity;
   }

   /**
    * Column 0 is the row id and column 1 the keyword text. The checkbox is GONE outside edit
    * mode. In edit mode it is VISIBLE and checked only when its id is in checkedIds.
    */
   public void bindView(View view, Context context, Cursor cursor) {
      ViewHolder viewholder = (ViewHolder)view.getTag();
      String s = cursor.getString(1);
      viewholder.summaryView.setText(s);
      viewholder.checkBox.setVisibility(View.GONE);
      if (this.editMode) {
         viewholder.checkBox.setVisibility(View.VISIBLE);
         boolean flag = this.checkedIds.contains(cursor.getLong(0));
         viewholder.checkBox.setChecked(flag);
      }

   }

   @Override
   public long getSelectionId(int i) {
      // The selection id for a position is the adapter's item id at that position.
      return this.getItemId(i);
   }

   public View newView(Context context, Cursor cursor, ViewGroup viewgroup) {
      View view = super.newView(context, cursor, viewgroup);
      view.setTag(new ViewHolder(view));
      return view;
   }

   public void setCheckedIds(HashSet<Long> hashset) {
      if (hashset == null) {
         this.checkedIds = Sets.newHashSet();
      } else {
         this.checkedIds = hashset;
      }
   }

   /**
    * Affects only rows bound after the change, because this method does not itself trigger a
    * rebind of visible rows.
    */
   public void setEditMode(boolean flag) {
      this.editMode = flag;
   }
}
