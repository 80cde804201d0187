/*
 * Handles a back press for NotificationWebActivity by stepping back in its web view's history when
 * possible, and otherwise falling back to the activity's own back behaviour.
 */
package selterix.advertisement;

class BackNavigationRunnable implements Runnable {
    final ExchangeInfo exchangeInfo;

    BackNavigationRunnable(ExchangeInfo exchangeInfo) {
        this.exchangeInfo = exchangeInfo;
    }

    public void run() {
        if (this.exchangeInfo.activity.webView.canGoBack()) {
            this.exchangeInfo.activity.webView.goBack();
        } else {
            this.exchangeInfo.activity.superOnBackPressed();
        }
    }
}
