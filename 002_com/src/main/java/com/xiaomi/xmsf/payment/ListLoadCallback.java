/*
 * Base for paged record loads on a BaseRecordActivity, built as a ConnectionTask whose hooks drive
 * the owner's loading flag and its progress, load-more and error views. beforeRequest shows
 * full-screen progress for page 1 and only the load-more row for later pages. isAttached clears
 * the loading flag and hides progress while the owner is alive. Each failure hook shows a message.
 * pageNumber starts at 0, so until setPageParams sets it to 1 the task acts as a later page.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

import com.miui.selterix.R;
import com.xiaomi.xmsf.payment.data.ConnectionTask;

public abstract class ListLoadCallback extends ConnectionTask {
    final BaseRecordActivity owner;
    protected int pageNumber;
    protected String rangeStart;
    protected String rangeEnd;


    public ListLoadCallback(BaseRecordActivity owner) {
        super(owner, owner.paymentSession);
        this.owner = owner;
    }

    /**
     * Pages are numbered from 1, and only page 1 gets the full-screen progress and visible error
     * views.
     */
    protected boolean isFirstPage() {
        return this.pageNumber == 1;
    }

    @Override
    protected boolean retryOnAccountChanged() {
        this.showError(R.string.error_account_changed_summary);
        return true;
    }

    @Override
    protected boolean retryOnAuthError() {
        this.showError(R.string.error_auth_summary);
        return true;
    }

    @Override
    protected boolean onFailure() {
        this.showError(R.string.error_common_summary);
        return true;
    }

    @Override
    protected boolean onErrorCode(int code) {
        // The branch reads the inherited mErrorCode, not the code argument. 1992 picks the verify
        // message and every other code picks the server message.
        if (this.mErrorCode == 1992) {
            this.showError(R.string.error_verify_summary);
        } else {
            this.showError(R.string.error_server_summary);
        }

        return true;
    }

    @Override
    protected boolean isAttached() {
        // The loading flag is cleared even when the owner is finishing. The views are hidden and
        // true returned only when it is not finishing; otherwise the result is false.
        boolean handled = false;
        this.owner.loading = false;
        if (!this.owner.isFinishing()) {
            this.owner.mProgressBar.setVisibility(View.GONE);
            this.owner.progressText.setVisibility(View.GONE);
            this.owner.loadMoreView.setVisibility(View.GONE);
            handled = true;
        }

        return handled;
    }

    @Override
    protected void beforeRequest() {
        // Set before the request so a load already in progress can be seen through the owner's
        // loading flag.
        this.owner.loading = true;
        if (this.isFirstPage()) {
            this.owner.listView.setVisibility(View.GONE);
            this.owner.mEmptyView.setVisibility(View.VISIBLE);
            this.owner.mProgressBar.setVisibility(View.VISIBLE);
            this.owner.progressText.setVisibility(View.VISIBLE);
            this.owner.errorText.setVisibility(View.GONE);
            this.owner.errorIcon.setVisibility(View.GONE);
        } else {
            this.owner.loadMoreView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean retryOnNetworkError() {
        this.showError(R.string.error_network_summary);
        return true;
    }

    @Override
    protected boolean retryOnServerError() {
        this.showError(R.string.error_server_summary);
        return true;
    }

    protected void setPageParams(String rangeStart, String rangeEnd, int pageNumber) {
        this.pageNumber = pageNumber;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    /**
     * The message text is always set, but the error text and icon become visible only for page 1.
     * Later pages change the text without changing its visibility.
     */
    protected void showError(int messageId) {
        this.owner.errorText.setText(messageId);
        if (this.isFirstPage()) {
            this.owner.errorText.setVisibility(View.VISIBLE);
            this.owner.errorIcon.setVisibility(View.VISIBLE);
        }

    }
}
