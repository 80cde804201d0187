/*
 * A search box inflated from a layout: an EditText whose edits and editor actions go to helper
 * listeners, and a close button shown only while there is text. setQuery writes text with the
 * watcher detached, then submits it. onTextChanged tells the QueryListener about each change
 * against the last known query. Submitting hides the keyboard and passes the text and a method
 * label to the listener. clearQuery empties the box and posts a runnable to show the keyboard.
 */
package com.xiaomi.market.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.selterix.R;

public class SearchView2 extends LinearLayout {
    /**
     * The last text seen, used to tell real changes from repeats.
     */
    private CharSequence query;
    private QueryListener listener;
    private final TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);
    private TextWatcher textWatcher = new QueryTextWatcher(this);
    private final View.OnClickListener mOnClickListener = new ViewClickListener(this);
    private Runnable showKeyboardRunnable = new ShowKeyboardRunnable(this);
    ImageView closeButton;
    private EditText queryEditText;

    public SearchView2(Context context) {
        this(context, null);
    }

    public SearchView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.market_market_search_view, this, true);
        
        LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        
        queryEditText = (EditText) findViewById(R.id.search_src_text);
        queryEditText.setOnEditorActionListener(editorActionListener);
        queryEditText.addTextChangedListener(textWatcher);
        
        closeButton = (ImageView) findViewById(R.id.search_close_btn);
        closeButton.setOnClickListener(mOnClickListener);
    }

    public void setOnQueryListener(QueryListener queryListener) {
        listener = queryListener;
    }

    public void setQuery(String queryText, String method) {
        if (queryText == null) {
            queryText = "";
        }
        
        // Submitting the text already shown is reported with the method input, whatever the caller
        // passed.
        if (TextUtils.equals(query, queryText)) {
            method = "input";
        }
        
        // The watcher is detached so that setText does not report a change to the listener. query
        // is updated before the watcher is re-added, keeping the two in step.
        queryEditText.removeTextChangedListener(textWatcher);
        queryEditText.setText(queryText);
        updateCloseButton();
        queryEditText.setSelection(queryText.length());
        queryEditText.requestFocus();
        query = queryText;
        submitQuery(method);
        queryEditText.addTextChangedListener(textWatcher);
    }

    final void submitQuery(String method) {
        Editable editable = queryEditText.getText();
        // Empty or whitespace-only text is not submitted and leaves the keyboard as it is.
        if (editable != null && TextUtils.getTrimmedLength(editable) > 0) {
            setImeVisible(false);
            if (listener != null) {
                listener.onQuerySubmit(editable.toString(), method);
            }
        }
    }

    final void onTextChanged(CharSequence newQueryText) {
        Editable edit = queryEditText.getText();
        updateCloseButton();
        // TextUtils.equals compares content, so setting the same text again is not reported to the
        // listener.
        if (listener != null && !TextUtils.equals(newQueryText, query)) {
            listener.onQueryTextChange(newQueryText.toString());
        }
        query = newQueryText.toString();
    }

    final void clearQuery() {
        queryEditText.setText("");
        queryEditText.requestFocus();
        setImeVisible(true);
    }

    private void updateCloseButton() {
        boolean hasText = !TextUtils.isEmpty(queryEditText.getText());
        closeButton.setVisibility(hasText ? VISIBLE : GONE);
        Drawable drawable = closeButton.getDrawable();
        // The icon's drawable state follows the text: ENABLED_STATE_SET with text, EMPTY_STATE_SET
        // without.
        drawable.setState(hasText ? ENABLED_STATE_SET : EMPTY_STATE_SET);
    }

    private void setImeVisible(boolean visible) {
        if (visible) {
            // Showing is posted to run later on the UI thread. Hiding first removes any pending
            // show, so a submit soon after clearQuery leaves the keyboard hidden.
            post(showKeyboardRunnable);
        } else {
            removeCallbacks(showKeyboardRunnable);
            InputMethodManager imm = (InputMethodManager)
                    getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // getSystemService may return null; in that case nothing is hidden.
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }
}
