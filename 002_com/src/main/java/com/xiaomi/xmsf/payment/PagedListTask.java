package com.xiaomi.xmsf.payment;

import android.view.View;

import com.xiaomi.xmsf.payment.data.ConnectionTask;

/**
 * Base task for paged record lists on BaseListActivity. It sets the activity's loading flag,
 * progress views and error message around each request, while subclasses build the query and parse
 * the reply. setQueryParams must run before the request: pageNo stays 0 until then, and only page
 * 1 counts as the first page.
 */
public abstract class PagedListTask extends ConnectionTask {
    final BaseListActivity activity;
    protected String endDate;
    protected int pageNo;
    protected String startDate;

    public PagedListTask(BaseListActivity activity) {
        super(activity, activity.paymentSession);
        this.activity = activity;
    }

    protected void setQueryParams(String start, String end, int page) {
        this.pageNo = page;
        this.startDate = start;
        this.endDate = end;
    }

    @Override
    protected void beforeRequest() {
        this.activity.mLoading = true;
        // The first page swaps the list for the empty view with progress and title; later pages
        // keep the list and show only the load-more progress.
        if (isFirstPage()) {
            this.activity.mListView.setVisibility(View.GONE);
            this.activity.mEmptyView.setVisibility(View.VISIBLE);
            this.activity.mProgressBar.setVisibility(View.VISIBLE);
            this.activity.mTitleView.setVisibility(View.VISIBLE);
            this.activity.mMessageView.setVisibility(View.GONE);
            this.activity.mErrorIcon.setVisibility(View.GONE);
            return;
        }
        this.activity.mLoadMoreProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean isAttached() {
        // mLoading is cleared before the finishing check, so it resets even when the activity is
        // closing and its views are left alone.
        this.activity.mLoading = false;
        if (this.activity.isFinishing()) {
            return false;
        }
        this.activity.mProgressBar.setVisibility(View.GONE);
        this.activity.mTitleView.setVisibility(View.GONE);
        this.activity.mLoadMoreProgress.setVisibility(View.GONE);
        return true;
    }

    @Override
    protected boolean retryOnNetworkError() {
        showError(R.string.check_network_hint);
        return true;
    }

    @Override
    protected boolean retryOnServerError() {
        showError(R.string.server_error_hint);
        return true;
    }

    @Override
    protected boolean retryOnAuthError() {
        showError(R.string.auth_error_hint);
        return true;
    }

    @Override
    protected boolean retryOnAccountChanged() {
        showError(R.string.different_account_hint);
        return true;
    }

    @Override
    protected boolean onFailure() {
        showError(R.string.unknown_error_hint);
        return true;
    }

    @Override
    protected boolean onErrorCode(int errorCode) {
        // Reads the inherited mErrorCode rather than the errorCode argument. 1992 shows the
        // wait-paid message, and any other code shows the server error.
        if (this.mErrorCode == 1992) {
            showError(R.string.payment_err_wait_paid);
        } else {
            showError(R.string.server_error_hint);
        }
        return true;
    }

    protected boolean isFirstPage() {
        return this.pageNo == 1;
    }

    protected void showError(int errorId) {
        this.activity.mMessageView.setText(errorId);
        // The text is always set, but the message and icon become visible only on page 1, so later
        // pages keep showing the list.
        if (isFirstPage()) {
            this.activity.mMessageView.setVisibility(View.VISIBLE);
            this.activity.mErrorIcon.setVisibility(View.VISIBLE);
        }
    }
}
