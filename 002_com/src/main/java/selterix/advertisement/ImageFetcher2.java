package selterix.advertisement;

import android.content.Context;

/**
 * Fetches the day's ad on a pool thread and posts it when there is one.
 */
class ImageFetcher2 implements Runnable {
    private final Context context;

    ImageFetcher2(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        AdUtils.checkAndSendAd(context);
    }
}
