/*
 * Opens a fixed profile, first in the app whose package it checks and otherwise through a web
 * address. If neither can be started, it shows a toast.
 */
package selterix.advertisement;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class WeiboOpenRunnable implements Runnable {
    final ExchangeInfo exchangeInfo;

    WeiboOpenRunnable(ExchangeInfo exchangeInfo) {
        this.exchangeInfo = exchangeInfo;
    }

    public void run() {
        boolean isWeiboInstalled = NotificationWebActivity.isAppInstalled(this.exchangeInfo.activity
                .getApplicationContext(), "com.sina.weibo");
        if (isWeiboInstalled) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse("sinaweibo://userinfo?uid=1234567890&extparam=100103q=示例系统&t=2"));
            intent.setPackage("com.sina.weibo");
            // If the app is installed but no activity accepts the custom scheme, the exception is
            // ignored and control falls through to the web address.
            try {
                this.exchangeInfo.activity.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
            }
        }
        // The fallback intent carries only the web address as its data. If no activity takes it,
        // the ActivityNotFoundException leads to a long toast.
        Intent intent = new Intent();
        intent.setData(Uri.parse("http://weibo.cn/u/1234567890"));
        try {
            this.exchangeInfo.activity.startActivity(intent);
        } catch (ActivityNotFoundException e2) {
            Toast.makeText(this.exchangeInfo.activity.getApplicationContext(), "您尚未安装微博，请先下载安装", 1)
                    .show();
        }
    }
}
