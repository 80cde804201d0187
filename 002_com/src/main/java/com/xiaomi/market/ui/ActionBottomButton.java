/*
 * Full-width action button that shows one label and changes it as the LocationLoadFragment base
 * class calls its show*State hooks. Idle states (download, price, update, install) enable the
 * button and attach the inherited downloadClickListener. The installed state looks for something
 * to launch and otherwise disables the button. Download-progress states change only the label, so
 * the enabled flag and click listener stay as the last idle state set them.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.market.data.DownloadInfo;
import com.xiaomi.market.model.AppInfo;

import java.util.List;

public class ActionBottomButton extends LocationLoadFragment {
    private TextView statusText;

    public ActionBottomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        statusText = new TextView(getContext());
        statusText.setTextAppearance(getContext(), R.style.Market_TextAppearance_Button_BottomAction);
        // Duplicating the parent state lets the label's text appearance follow the button's
        // pressed and enabled state.
        statusText.setDuplicateParentStateEnabled(true);
        addView(statusText);
    }

    @Override
    protected void showDownloadState(AppInfo appInfo) {
        setEnabled(true);
        statusText.setText(getContext().getString(R.string.market_download));
        this.setOnClickListener(downloadClickListener);
    }

    @Override
    protected void showPriceState(AppInfo appInfo) {
        setEnabled(true);
        statusText.setText(getContext().getString(R.string.market_price, appInfo.price));
        this.setOnClickListener(downloadClickListener);
    }

    @Override
    protected void showUpdateState(AppInfo appInfo) {
        setEnabled(true);
        statusText.setText(getContext().getString(R.string.market_update));
        this.setOnClickListener(downloadClickListener);
    }

    @Override
    protected void showInstalledState(AppInfo appInfo) {
        // The installed app's own launcher activity is preferred; the input-method fallback below
        // is tried only when there is none.
        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(appInfo.packageName);
        if (intent == null) {
            // Input methods have no launcher entry; open their settings activity instead
            InputMethodManager im = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            List<InputMethodInfo> inputMethods = im.getInputMethodList();
            if (inputMethods != null && inputMethods.size() > 0) {
                // The loop does not stop at the first match, so if several input methods from the
                // package have settings activities, the last one wins.
                for (InputMethodInfo inputMethod : inputMethods) {
                    if (inputMethod != null && !TextUtils.isEmpty(inputMethod.getSettingsActivity())
                            && TextUtils.equals(appInfo.packageName, inputMethod.getPackageName())) {
                        intent = new Intent(Intent.ACTION_MAIN);
                        intent.setClassName(inputMethod.getPackageName(), inputMethod.getSettingsActivity());
                    }
                }
            }
        }
        // With neither a launch intent nor an input-method settings activity, the button turns
        // into a disabled "installed" label.
        if (intent == null) {
            setEnabled(false);
            statusText.setText(getContext().getString(R.string.market_installed));
        } else {
            setEnabled(true);
            // The intent is stored on the shared listener before it is attached, so a click always
            // launches what this call resolved.
            launchClickListener.setIntent(intent);
            this.setOnClickListener(launchClickListener);
            statusText.setText(getContext().getString(R.string.market_launch));
        }
    }

    @Override
    protected void showDisabledState(AppInfo appInfo) {
        // Only disables the button; the label keeps whatever text the previous state set.
        setEnabled(false);
    }

    @Override
    protected void showInstallState(AppInfo appInfo) {
        setEnabled(true);
        statusText.setText(getContext().getString(R.string.market_install));
        this.setOnClickListener(downloadClickListener);
    }

    @Override
    protected void showPendingState(AppInfo appInfo, DownloadInfo downloadInfo) {
        // Pending, connecting, verifying, installing and paused states touch only the label,
        // leaving the click listener and enabled flag unchanged.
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
        // A total or progress of zero or less keeps "0" and avoids dividing by zero. Otherwise
        // 100.0 forces floating division: 512 of 2048 gives 25.0, which rounds to "25".
        if (downloadInfo.total > 0 && downloadInfo.progress > 0) {
            long percent = Math.round(downloadInfo.progress * 100.0 / downloadInfo.total);
            progress = String.valueOf(percent);
        }
        statusText.setText(getContext().getString(R.string.market_progress, progress));
    }
}
