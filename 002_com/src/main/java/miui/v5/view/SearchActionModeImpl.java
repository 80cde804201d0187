package miui.v5.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.android.internal.widget.ActionBarContextView;

import ixtavex.com.android.internal.view.ActionModeImpl;

/**
 * The search mode: its bar is a search field. While the field is empty the animated view (the
 * list being searched) shows; once text is typed the result view shows in its place. When the
 * mode ends, the list shows again. The anchor view is the view the bar stands over.
 */
public class SearchActionModeImpl extends ActionModeImpl implements normerio.miui.v5.view.SearchActionMode, TextWatcher {
    private final EditText mSearchView;
    private View mAnchorView;
    private View mAnimateView;
    private View mResultView;

    public SearchActionModeImpl(Context context, ActionBarContextView view, android.view.ActionMode.Callback callback) {
        super(context, view, callback, true);
        mSearchView = new EditText(context);
        mSearchView.setSingleLine(true);
        mSearchView.addTextChangedListener(this);
        setCustomView(mSearchView);
    }

    public EditText getSearchView() {
        return mSearchView;
    }

    public void setAnchorView(View view) {
        mAnchorView = view;
    }

    public View getAnchorView() {
        return mAnchorView;
    }

    public void setAnimateView(View view) {
        mAnimateView = view;
    }

    public void setResultView(View view) {
        mResultView = view;
        showResults(mSearchView.length() > 0);
    }

    private void showResults(boolean results) {
        if (mResultView != null) {
            mResultView.setVisibility(results ? View.VISIBLE : View.GONE);
        }
        if (mAnimateView != null) {
            mAnimateView.setVisibility(results ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        showResults(false);
        super.finish();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        showResults(s.length() > 0);
    }
}
