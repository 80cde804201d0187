/*
 * Bottom bar of the detail page with three controls: the first button toggles the app's favorite
 * state, the last button shares, and the middle ActionBottomButton is bound to the app and its
 * referral info. Every constructor inflates the bar's own layout into itself, so the button ids
 * can be found right after construction. setAppInfo must come before any favorite action, because
 * toggleFavorite and updateFavoriteState do nothing while appInfo is null. setActivity must be
 * called before either dialog is shown, since both are built on mActivity.
 */
package com.xiaomi.market.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.miui.selterix.R;
import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.RefInfo;
import com.xiaomi.market.account.login.LoginCallback;

public class AppDetailBottomBar extends LinearLayout {
    protected AppInfo appInfo;
    protected ImageView firstButton;
    protected ImageView lastButton;
    protected ActionBottomButton middleButton;
    Activity mActivity;
    final LoginCallback statusListener = new BottomBarLoginCallback(this);

    public AppDetailBottomBar(Context context) {
        super(context);

        initViews();
    }

    public AppDetailBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public AppDetailBottomBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With a null parent the layout params of the XML root are dropped, so MATCH_PARENT params
        // are set explicitly before addView.
        View childView = inflater.inflate(R.layout.market_app_detail_bottom_bar, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        childView.setLayoutParams(params);
        addView(childView);

        firstButton = (ImageView) findViewById(R.id.first_button);
        firstButton.setOnClickListener(new FavoriteClickListener(this));

        lastButton = (ImageView) findViewById(R.id.last_button);
        lastButton.setOnClickListener(new ShareClickListener(this));

        middleButton = (ActionBottomButton) findViewById(R.id.middle_button);
    }

    public void setAppInfo(AppInfo appInfo) {
        // A null argument is ignored and the previous app stays bound.
        if (appInfo != null) {
            this.appInfo = appInfo;

            updateFavoriteState();
        }
    }

    final void updateFavoriteState() {
        if (appInfo != null) {
            firstButton.setSelected(appInfo.favoriteState == AppInfo.NOT_FAVORITED);
        }
    }

    public void bindInfo(AppInfo appInfo, RefInfo refInfo) {
        middleButton.bind(appInfo, refInfo);
    }

    private void removeFavorite() {
        new FavoriteRemoveTask(this).execute();
    }

    private void addFavorite() {
        new FavoriteAddTask(this).execute();
    }

    /**
     * When isBaiduApp() is true the tap only shows a toast. Otherwise NOT_FAVORITED starts an add,
     * FAVORITED starts a remove, and any other favoriteState value does nothing.
     */
    final void toggleFavorite() {
        if (appInfo != null) {
            if (appInfo.isBaiduApp()) {
                ToastUtils.show(R.string.market_favorite_fail_other_market, Toast.LENGTH_SHORT);
            } else if (appInfo.favoriteState == AppInfo.NOT_FAVORITED) {
                addFavorite();
            } else if (appInfo.favoriteState == AppInfo.FAVORITED) {
                removeFavorite();
            }
        }
    }

    /**
     * OK runs BottomBarLoginDialogOkListener; Cancel has no listener and only dismisses the
     * dialog.
     */
    final void showMessageDialog(int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, new BottomBarLoginDialogOkListener(this))
                .setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }

    /**
     * Same form as showMessageDialog, with a fixed message and BottomBarLoginDialogCancelListener
     * on the OK button.
     */
    final void showAccountRequiredDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(R.string.market_favorite_account_need_activitied)
                .setPositiveButton(android.R.string.ok, new BottomBarLoginDialogCancelListener(this))
                .setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }

}
