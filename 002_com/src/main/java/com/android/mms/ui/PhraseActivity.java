/*
 * Shows the saved phrases in a list and lets the user add, edit or delete them. A
 * PhraseListAdapter supplies the rows and is reloaded on every start. One shared PhraseEditor
 * holds the phrase being worked on: the context menu or the new-phrase option first loads a
 * position and text into it, and then the edit dialog or delete acts on that loaded phrase. A
 * plain tap on a row opens the same context menu as a long press.
 */
package com.android.mms.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.miui.selterix.R;

/**
 * 短语列表
 */
public class PhraseActivity extends ixtavex.android.app.d {

    private static final int MENU_EDIT = 1;
    private static final int MENU_DELETE = 2;
  
    private PhraseEditor phraseEditor;
    PhraseListAdapter phraseAdapter;
    private ListView mList;
    Activity mActivity;
    private normerio.miui.v5.app.MiuiActionBar mActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phrase_list_screen);
        mActivity = this;

        phraseEditor = new PhraseEditor(this);
        
        phraseAdapter = new PhraseListAdapter(this, R.layout.phrase_list_item);
        
        mList = (ListView) findViewById(R.id.expandable_list);
        mList.setAdapter(phraseAdapter);
        mList.setOnCreateContextMenuListener(this);
        mList.setOnItemClickListener(itemClickListener);
        MessageUtils.setupListView(mList);
        
        TextView empty = (TextView) findViewById(R.id.empty);
        if (empty != null) {
            empty.setText(getResources().getString(R.string.phrase_empty));
            mList.setEmptyView(empty);
        }

        mActionBar = getMiuiActionBar();
        mActionBar.setTitle(R.string.phrase_list_title);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rereads the phrases on each start, not only on create, so the list is refreshed whenever
        // the activity becomes visible again.
        phraseAdapter.reloadPhrases();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        // Marks the list data invalid while the activity is hidden; onStart loads it again.
        phraseAdapter.notifyDataSetInvalidated();
    }
    
    @Override
    public void onBackPressed() {
        // Returns RESULT_OK with no data intent to the caller, the same result the home button
        // sets.
        setResult(RESULT_OK, null);
        super.onBackPressed();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        int position = info.position;
        
        String phrase = (String) phraseAdapter.getItem(position);
        // Loads the pressed row's position and text into the editor, so the Edit or Delete choice
        // below acts on this row.
        phraseEditor.setPhrase(position, phrase);

        menu.setHeaderTitle(phraseEditor.getMessage());

        menu.add(0, MENU_EDIT, 0, getResources().getString(R.string.menu_edit));
        menu.add(0, MENU_DELETE, 0, getResources().getString(R.string.delete_phrase));
        onMiNGCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_EDIT: {
                phraseEditor.showDialog();
                return true;
            }

            case MENU_DELETE: {
                phraseEditor.delete();
                return true;
            }
        }

        return super.onContextItemSelected(item);
    }

    final void onListItemClick(ListView l, View v, int position, long id) {
        // Ignores taps on header rows and on views no longer attached to a parent. Any other tap
        // opens the row's context menu, just as a long press would.
        if (position - mList.getHeaderViewsCount() < 0 ||
                v.getParent() == null) {
            return;
        }
        v.showContextMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.phrase_action_options, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch(item.getItemId()) {
            case android.R.id.home: {
                setResult(RESULT_OK, null);
                this.finish();
                break;
            }
            case R.id.menu_phrase_new: {
                // A new phrase is offered only while the adapter is not full. Otherwise control
                // falls through to default and false is returned.
                if (!phraseAdapter.isFull()) {
                    // Position -1 with null text sets the editor up for a new phrase rather than
                    // an existing row.
                    phraseEditor.setPhrase(-1, null);
                    phraseEditor.showDialog();
                    break;
                }
                // list is full: not handled
            }
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Field initializers run when the object is constructed, so this listener already exists when
     * onCreate registers it.
     */
    private AdapterView.OnItemClickListener itemClickListener = new PhraseItemClickListener2(this);
}
