/*
 * Keyword search fragment that registers itself with the theme host activity as its search
 * listener. On an editor search action or a button press, it reads the keyword and shows the
 * results in a freshly created SearchResourceListFragment. The result fragment follows this
 * fragment's state: pausing or deactivation marks it inactive, reactivation tells the host the
 * search resumed and marks it active, and each change is applied through onResumeLoad. Closing the
 * search from the host removes the result fragment.
 */
package miui.mihome.resourcebrowser.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.thememanager.activity.SearchListener;
import com.android.thememanager.activity.ThemeHostActivity;

import miui.mihome.resourcebrowser.ResourceBrowser;

/**
 * Keyword search inside the theme host. Results are shown by adding a SearchResourceListFragment to
 * the container.
 */
public class SearchFragment extends ResumeAwareFragment implements SearchListener {
    EditText keywordText;
    ImageView searchButton;
    FragmentManager fragmentManager;
    SearchResourceListFragment resultFragment;
    Activity mActivity;
    ThemeHostActivity themeActivity;
    LinearLayout mContainer;

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mActivity = getActivity();
        // setThemeActivity must already have been called on ResourceBrowser; with no host activity
        // the next line throws.
        themeActivity = ResourceBrowser.getInstance().getThemeActivity();
        themeActivity.setSearchListener(this);
        fragmentManager = getActivity().getFragmentManager();
        
        initViews();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }
    
    protected int getLayoutId() {
        return com.miui.selterix.R.layout.search_resource;
    }
    
    @Override
    public void onResumeLoad() {
        // The active flag takes effect here: inactive pauses the search, active resumes it, before
        // the superclass's own handling.
        if (!isActive()) {
            pauseSearch();
        } else {
            resumeSearch();
        }
        super.onResumeLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseSearch();
    }
    
    protected void initViews() {
        keywordText = (EditText) getView().findViewById(com.miui.selterix.R.id.keyword_text);
        keywordText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        keywordText.setOnEditorActionListener(new SearchEditorActionListener(this));
        // The view is cast to ImageButton but stored as ImageView, so the layout's search_btn must
        // be an ImageButton or the cast fails.
        searchButton = (ImageButton) getView().findViewById(com.miui.selterix.R.id.search_btn);
        mContainer = (LinearLayout) getView().findViewById(com.miui.selterix.R.id.container);
        searchButton.setOnClickListener(new SearchClickListener(this));
    }
    
    final void doSearch() {
        // The container is cleared before the keyword is checked, so a blank search still empties
        // it, though resultFragment itself is not removed.
        mContainer.removeAllViews();
        String keyword = keywordText.getText().toString();
        // Whitespace-only keywords show nothing, while a valid keyword is passed on untrimmed.
        if (!keyword.trim().equals("")) {
            Bundle data = new Bundle();
            data.putString("search_key_word", keyword);
            // The result fragment gets ResourceBrowser's current resource context rather than one
            // of its own.
            data.putSerializable("REQUEST_RES_CONTEXT", ResourceBrowser.getInstance().getCurrentResourceContext());
            showResults(data);
        }
        hideKeyboard();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(keywordText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Any earlier result fragment is removed in the same transaction that adds the new one.
     * executePendingTransactions runs it at once, so the fragment is attached before setActive and
     * onResumeLoad reach it. commitAllowingStateLoss lets this run even after the activity's state
     * is saved, and such a change is not restored with that state.
     */
    private void showResults(final Bundle data) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (resultFragment != null) {
            transaction.remove(resultFragment);
        }
        resultFragment = new SearchResourceListFragment();
        resultFragment.setArguments(data);
        transaction.add(com.miui.selterix.R.id.container, resultFragment);
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        resultFragment.setActive(true);
        resultFragment.onResumeLoad();
    }
    
    private void resumeController() {
        themeActivity.onSearchResumed();
    }
    
    protected void pauseSearch() {
        hideKeyboard();
        if (resultFragment != null) {
            resultFragment.setActive(false);
            resultFragment.onResumeLoad();
        }
    }
    
    protected void resumeSearch() {
        // The host activity is told the search resumed before the result fragment is reactivated.
        resumeController();
        if (resultFragment != null) {
            resultFragment.setActive(true);
            resultFragment.onResumeLoad();
        }
    }
    
    /**
     * The removal is committed asynchronously, unlike showResults, which executes its transaction
     * at once.
     */
    private void removeResultFragment() {
        if (resultFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(resultFragment);
            transaction.commit();
        }
    }

    @Override
    public void onSearchClosed() {
        removeResultFragment();
    }

    /**
     * Opening the search needs no action here, since the views are set up in onActivityCreated.
     */
    @Override
    public void onSearchOpened() {
    }
    
}
