/*
 * List fragment whose content follows the account login state. In state 1 it shows the content
 * view and starts or reloads loader 0. In states 2 and 3 it hides the content and shows a message
 * with a sign-in retry button. Automatic loading in the base class is turned off, so loader 0 is
 * created only by updateState. updateState runs after the activity is created and on every start.
 * It also runs on each login change or logout reported while the fragment is registered between
 * onStart and onStop. Subclasses supply the content view id and the state-2 error message.
 */
package com.xiaomi.market.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.xiaomi.market.R;
import com.xiaomi.market.account.login.AccountListener;
import com.xiaomi.market.account.login.LoginManager;
import com.xiaomi.market.account.login.LoginCallback;
import com.xiaomi.market.loader.BaseAppLoader;

public abstract class LoadingContentFragment extends BaseListFragment implements AccountListener {
    LoginManager accountManager;
    protected View contentView;
    /**
     * True only while the content view is shown; refresh uses it as its gate.
     */
    protected boolean loaded = false;
    protected View loadingView;
    protected TextView messageView;
    protected Button retryButton;

    /**
     * Receives the result of a sign-in started from the retry button.
     */
    final LoginCallback stateListener = new DownloadStateListener(this);

    protected boolean shouldAutoLoad() {
        // The base class must not create loader 0 on its own; updateState creates it only once
        // state 1 is reached.
        return false;
    }

    protected abstract int getContentViewResource();

    protected abstract int getErrorMessageResource();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is built first, so these views are looked up in the same inflated root.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.contentView = view.findViewById(getContentViewResource());
        this.loadingView = view.findViewById(R.id.loading);
        this.retryButton = ((Button) view.findViewById(R.id.fetch_error_retry));
        this.messageView = ((TextView) view.findViewById(R.id.msg));
        return view;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.emptyView.setButtonEnabled(false);
        this.retryButton.setTextAppearance(getActivity(), R.style.next_bonus_action);
        // The retry button signs in (states 2 and 3 both need the account).
        this.retryButton.setOnClickListener(v -> LoginManager.getInstance().login(getActivity(), stateListener));
        updateState();
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(0, 6, 0, R.string.title_local_upgrade_apps);
    }

    public void onStart() {
        super.onStart();
        updateState();
        // Registration follows updateState, and onStop unregisters before calling super, which
        // limits callbacks to the started period.
        LoginManager.getInstance().registerListener(this);
    }

    public void onStop() {
        LoginManager.getInstance().unregisterListener(this);
        super.onStop();
    }

    // Switches between the content list and the prompt view depending on the account state.
    final void updateState() {
        // Nothing is done while detached, because the loader manager and resource lookups need the
        // activity.
        if (getActivity() == null) {
            return;
        }

        this.accountManager = LoginManager.getInstance();
        switch (this.accountManager.getLoginState()) {
            case 1:
                this.loaded = true;
                this.loadingView.setVisibility(View.GONE);
                this.contentView.setVisibility(View.VISIBLE);
                // On the first visit to state 1, initLoader calls onCreateLoader, which creates
                // the loader. Later visits reload it, which requires this.loader to have been set
                // by that earlier call.
                if (getLoaderManager().getLoader(0) == null) {
                    this.loader = (BaseAppLoader) getLoaderManager().initLoader(0, null, this);
                    return;
                }
                this.loader.reload();
                return;
            // Any state other than 1 clears loaded, so refresh is ignored until content is
            // shown again.
            case 2:
                this.loaded = false;
                this.contentView.setVisibility(View.GONE);
                this.loadingView.setVisibility(View.VISIBLE);
                this.retryButton.setText(R.string.mi_account_refresh);
                this.messageView.setText(getErrorMessageResource());
                return;
            case 3:
                this.loaded = false;
                this.contentView.setVisibility(View.GONE);
                this.loadingView.setVisibility(View.VISIBLE);
                this.retryButton.setText(R.string.login_mi_account);
                this.messageView.setText(R.string.upgrade_apps_unlogin_message);
                return;
            default:
                // Any other state changes nothing and leaves both the views and loaded as they
                // were.
                return;
        }

    }

    public void onStateChanged(String account, String state, String error) {
        updateState();
    }

    public void onLogout() {
        updateState();
    }

    public void refresh() {
        // Does nothing while a prompt is shown, so a reload only happens when content is visible.
        if (this.loaded) {
            super.refresh();
        }
    }
}
