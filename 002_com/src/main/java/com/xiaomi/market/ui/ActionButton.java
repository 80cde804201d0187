/*
 * Compact action button driven by the same LocationLoadFragment show*State hooks, showing one
 * label per install or download state. Its click listener is attached once in the constructor and
 * never changes, so clicks are controlled only by the enabled flag. The installed state just
 * disables the button instead of offering a launch. Each idle state resets the text appearance,
 * because the price state switches to a separate price style.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.market.data.DownloadInfo;
import com.xiaomi.market.model.AppInfo;

public class ActionButton extends LocationLoadFragment {

    private TextView statusText;

    public ActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        statusText = new TextView(getContext());
        statusText.setTextAppearance(getContext(), R.style.Market_TextAppearance_Button_Action);
        statusText.setDuplicateParentStateEnabled(true);
        addView(statusText);
        // Set once for the whole life of the view; disabled states stop clicks through
        // setEnabled(false).
        setOnClickListener(downloadClickListener);
    }

    @Override
    protected void showDownloadState(AppInfo appInfo) {
        setEnabled(true);
        statusText.setText(getContext().getString(R.string.market_download));
        // The text appearance is reset because an earlier price state may have applied the price
        // style.
        statusText.setTextAppearance(getContext(), R.style.Market_TextAppearance_Button_Action);
    }

    @Override
    protected void showPriceState(AppInfo appInfo) {
        setEnabled(true);
        statusText.setText(getContext().getString(R.string.market_price, appInfo.price));
        // The only state that uses the price style; every other idle state switches back to the
        // normal style.
        statusText.setTextAppearance(getContext(), R.style.Market_TextAppearance_Button_Action_Price);
    }

    @Override
    protected void showUpdateState(AppInfo appInfo) {
        setEnabled(true);
        statusText.setText(getContext().getString(R.string.market_update));
        statusText.setTextAppearance(getContext(), R.style.Market_TextAppearance_Button_Action);
    }

    @Override
    protected void showInstalledState(AppInfo appInfo) {
        // Unlike the bottom button, an installed app gets no launch action here, only a disabled
        // label.
        setEnabled(false);
        statusText.setText(getContext().getString(R.string.market_installed));
        statusText.setTextAppearance(getContext(), R.style.Market_TextAppearance_Button_Action);
    }

    @Override
    protected void showDisabledState(AppInfo appInfo) {
        setEnabled(false);
        // Disables the button without changing its text; only the style is reset.
        statusText.setTextAppearance(getContext(), R.style.Market_TextAppearance_Button_Action);
    }

    @Override
    protected void showInstallState(AppInfo appInfo) {
        setEnabled(true);
        statusText.setText(getContext().getString(R.string.market_install));
        statusText.setTextAppearance(getContext(), R.style.Market_TextAppearance_Button_Action);
    }

    @Override
    protected void showPendingState(AppInfo appInfo, DownloadInfo downloadInfo) {
        // Progress-type states change only the label and keep the current style and enabled flag.
        statusText.setText(getContext().getString(R.string.market_pending));
    }

    @Override
    protected void showConnectingState(AppInfo appInfo, DownloadInfo downloadInfo) {
        statusText.setText(getContext().getString(R.string.market_connecting));
    }

    @Override
    protected void showVerifyingState(AppInfo appInfo, DownloadInfo downloadInfo) {
        statusText.setText(getContext().getString(R.string.market_verifying));
    }

    @Override
    protected void showInstallingState(AppInfo appInfo, DownloadInfo downloadInfo) {
        statusText.setText(getContext().getString(R.string.market_installing));
    }

    @Override
    protected void showPausedState(AppInfo appInfo, DownloadInfo downloadInfo) {
        statusText.setText(getContext().getString(R.string.market_paused));
    }

    @Override
    protected void showProgressState(AppInfo appInfo, DownloadInfo downloadInfo) {
        String progress = "0";
        // Zero or negative values show "0", which also avoids dividing by zero. For example, 1 of
        // 3 gives 33.33, which rounds to "33".
        if (downloadInfo.total > 0 && downloadInfo.progress > 0) {
            long percent = Math.round(downloadInfo.progress * 100.0 / downloadInfo.total);
            progress = String.valueOf(percent);
        }
        statusText.setText(getContext().getString(R.string.market_progress, progress));
    }
}
