/*
 * setupUI wires the search field's editor action and the search button to listeners holding this
 * fragment, and performSearch builds a SearchResultFragment from the typed text and the current
 * resource context. Only the newest result fragment is kept in searchListFragment, and a new
 * search removes the previous one first. mActivity and mFragmentManager are set in
 * onActivityCreated before setupUI, and the keyboard and transaction methods rely on them.
 */
package miui.mihome.resourcebrowser.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miui.selterix.R;

import miui.mihome.resourcebrowser.ResourceBrowser;

/**
 * Search page: a text box and a button that host a SearchResultFragment inside the container
 * view. The result list's visibility follows this fragment's own visibility.
 */
public class ResourceSearchFragment extends ResourceFragment {
    Activity mActivity;
    LinearLayout mContainer;
    FragmentManager mFragmentManager;
    EditText searchEditText;
    ImageView searchButton;
    SearchResultFragment searchListFragment;

    @Override // android.app.Fragment
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        this.mActivity = getActivity();
        this.mFragmentManager = getActivity().getFragmentManager();
        setupUI();
    }

    @Override // android.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getContentView(), container, false);
    }

    protected int getContentView() {
        return R.layout.resource_fragment_search;
    }

    @Override // miui.mihome.resourcebrowser.activity.ResourceFragment
    public void onVisibleChanged() {
        // The result list is hidden or shown before the base class handles the change.
        if (!isVisibleForUser()) {
            hideSearchResult();
        } else {
            onVisible();
        }
        super.onVisibleChanged();
    }

    @Override // miui.mihome.resourcebrowser.activity.ResourceFragment, android.app.Fragment
    public void onPause() {
        super.onPause();
        // Pausing also closes the keyboard and hides the result list, if there is one.
        hideSearchResult();
    }

    protected void setupUI() {
        this.searchEditText = (EditText) getView().findViewById(R.id.search_edit);
        // Option 3 is EditorInfo.IME_ACTION_SEARCH, so the keyboard offers a search action, which
        // goes to the editor listener.
        this.searchEditText.setImeOptions(3);
        this.searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        this.searchButton = (ImageButton) getView().findViewById(R.id.search_btn);
        this.mContainer = (LinearLayout) getView().findViewById(R.id.container);
        this.searchButton.setOnClickListener(new SearchClickListener(this));
    }

    final void performSearch() {
        // Old results are removed first, so a blank or all-whitespace query leaves the container
        // empty; the keyboard is closed either way.
        this.mContainer.removeAllViews();
        String text = this.searchEditText.getText().toString();
        if (!text.trim().equals("")) {
            Bundle bundle = new Bundle();
            // The keyword is passed untrimmed, exactly as typed.
            bundle.putString("search_key_word", text);
            bundle.putSerializable("REQUEST_RES_CONTEXT", ResourceBrowser.getInstance().getCurrentResourceContext());
            showSearchResult(bundle);
        }
        hideSoftInput();
    }

    /**
     * Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, and the window token comes from the search
     * field.
     */
    private void hideSoftInput() {
        ((InputMethodManager) this.mActivity.getSystemService("input_method")).hideSoftInputFromWindow(this.searchEditText.getApplicationWindowToken(), 2);
    }

    private void showSearchResult(Bundle data) {
        if (this.searchListFragment != null) {
            removeSearchResult();
        }
        FragmentTransaction fragmentTransaction = this.mFragmentManager.beginTransaction();
        this.searchListFragment = new SearchResultFragment();
        this.searchListFragment.setArguments(data);
        fragmentTransaction.add(R.id.container, this.searchListFragment);
        fragmentTransaction.commitAllowingStateLoss();
        // Executing the pending transactions attaches the new fragment now, before it is marked
        // visible and told of the change.
        this.mFragmentManager.executePendingTransactions();
        this.searchListFragment.setVisibleForUser(true);
        this.searchListFragment.onVisibleChanged();
    }

    protected void hideSearchResult() {
        hideSoftInput();
        // There is nothing to hide until a search has created a result fragment.
        if (this.searchListFragment != null) {
            this.searchListFragment.setVisibleForUser(false);
            this.searchListFragment.onInvisible();
        }
    }

    protected void onVisible() {
        if (this.searchListFragment != null) {
            this.searchListFragment.setVisibleForUser(true);
            this.searchListFragment.onVisible();
        }
    }

    private void removeSearchResult() {
        if (this.searchListFragment != null) {
            FragmentTransaction fragmentTransaction = this.mFragmentManager.beginTransaction();
            fragmentTransaction.remove(this.searchListFragment);
            fragmentTransaction.commit();
        }
    }
}
