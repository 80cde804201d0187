/*
 * Lets the user rate and comment on the app named by the appId extra. Publishing requires a rating
 * above zero. It then shows a progress dialog and posts message 0, which carries the comment and
 * the rating, to EditCommentHandler on its own HandlerThread. submitComment sends the request,
 * dismisses the dialog, and shows a toast for the result code. On success it finishes and posts
 * message 1 after 10 seconds. The submitting flag tells onDestroy whether to send message 1 at
 * once.
 */
package com.xiaomi.market.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miui.selterix.R;
import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.cache.ServerUrls;
import com.xiaomi.market.data.MarketDataParser;
import com.xiaomi.market.model.SignedConnection2;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.model.Connection.NetworkError;
import com.xiaomi.market.model.RequestParams;
import com.xiaomi.market.widget.BaseActionBarActivity;

public class EditCommentActivity extends BaseActionBarActivity implements View.OnClickListener {

    private RatingBar ratingBar;
    private EditText commentEdit;
    private boolean submitting;
    private AppInfo appInfo;
    private ProgressDialog progressDialog;
    EditCommentHandler commentHandler;
    HandlerThread mHandlerThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_edit_comment);
        initialize();
        initTitle();
        // initTitle reads appInfo.displayName, so appInfo must already be set by readIntentExtras
        // when this runs.
        mHandlerThread = new HandlerThread("comment");
        mHandlerThread.start();
        // The handler is bound to the background looper, so the messages it handles run off the
        // main thread.
        commentHandler = new EditCommentHandler(this, mHandlerThread.getLooper());
    }

    @Override
    protected void onDestroy() {
        // While a submission is running, message 1 is left to submitComment, which posts it with a
        // delay after a success.
        if (!submitting) {
            if (commentHandler != null) {
                commentHandler.sendEmptyMessage(1);
            }
        }
        super.onDestroy();
    }

    @Override
    protected boolean readIntentExtras() {
        super.readIntentExtras();
        // Resetting first means a missing or empty id, or an unknown app, returns false with
        // appInfo null.
        appInfo = null;
        Intent intent = getIntent();
        String appId = intent.getStringExtra("appId");
        if (!TextUtils.isEmpty(appId)) {
            appInfo = AppInfo.get(appId);
            if (appInfo != null) {
                return true;
            }
        }
        return false;
    }

    protected void initTitle() {
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setCustomView(R.layout.market_v5_edit_mode_title_bar_with_default);
        View CustomTitleView = mActionBar.getCustomView();
        // button1 is the cancel action and button2 the publish action; onClick tells them apart by
        // id.
        Button leftActionBtn = (Button) CustomTitleView.findViewById(android.R.id.button1);
        Button rightActionBtn = (Button) CustomTitleView.findViewById(android.R.id.button2);
        rightActionBtn.setText(getString(R.string.market_comment_publish));
        TextView titleTv = (TextView) CustomTitleView.findViewById(android.R.id.title);
        titleTv.setSingleLine(true);
        String name = appInfo.displayName;
        String title = getString(R.string.market_edit_comment_title, name);
        titleTv.setText(title);
        leftActionBtn.setOnClickListener(this);
        rightActionBtn.setOnClickListener(this);
    }

    @Override
    protected boolean showSearchAction() {
        return false;
    }

    public void initialize() {
        ratingBar = (RatingBar) findViewById(R.id.ratingbar);
        commentEdit = (EditText) findViewById(R.id.comment_edit);
    }

    /**
     * Blocks on the network request and the result handling, and is reached through the handler's
     * message rather than from onClick.
     */
    void submitComment(final String comment, final byte point) {
        String url = ServerUrls.commentAppUrl;
        SignedConnection2 connection = new SignedConnection2(url, appInfo.appId);
        connection.setUseGet(false);
        RequestParams params = new RequestParams(connection);
        // An empty comment and a non-positive point are left out of the request.
        if (!TextUtils.isEmpty(comment)) {
            params.put("comment", comment);
        }
        if (point > 0) {
            params.put("point", String.valueOf((int) point));
        }
        Connection.NetworkError error = connection.request();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Result codes map to toasts: 1 means success, -2 not logged in, -5 invalid data, and any
        // other code or any network error means failure.
        if (error == Connection.NetworkError.OK) {
            org.json.JSONObject result = connection.getResponse();
            int code = MarketDataParser.parseResultCode(result);
            switch (code) {
                case 1:
                    ToastUtils.showToast(R.string.market_comment_upload_success, Toast.LENGTH_SHORT);
                    finish();
                    if (commentHandler != null) {
                        // Message 1 is delayed by 10000 ms, so it reaches the handler about ten
                        // seconds after the activity finishes.
                        Message message = commentHandler.obtainMessage(1);
                        commentHandler.sendMessageDelayed(message, 10000);
                    }
                    break;
                case -2:
                    ToastUtils.showToast(R.string.market_comment_upload_not_logined, Toast.LENGTH_SHORT);
                    break;
                case -5:
                    ToastUtils.showToast(R.string.market_comment_upload_data_invalid, Toast.LENGTH_SHORT);
                    break;
                default:
                    ToastUtils.showToast(R.string.market_comment_upload_failed, Toast.LENGTH_SHORT);
                    break;
            }
        } else {
            ToastUtils.showToast(R.string.market_comment_upload_failed, Toast.LENGTH_SHORT);
        }

        // Cleared on every path, so a later onDestroy sends message 1 itself.
        submitting = false;
    }

    /**
     * Only the rating decides: a 1-star rating with an empty comment passes.
     */
    private boolean isValidRating(String comment, int value) {
        return value > 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case android.R.id.button1:
                finish();
                overridePendingTransition(android.R.anim.fade_in, R.anim.push_down_out);
                break;
            case android.R.id.button2:
                String comment = commentEdit.getText().toString();
                // Truncation to int means 2.5 stars becomes 2, and 0.5 becomes 0, which is
                // rejected.
                int value = (int) ratingBar.getRating();
                if (isValidRating(comment, value)) {
                    @SuppressWarnings("rawtypes")
                    Pair pairValues = new Pair(comment, value);
                    // The dialog is kept in a field so submitComment can dismiss it once the
                    // request returns.
                    progressDialog = ProgressDialog.show(this, "", getString(R.string.market_comment_sending));
                    commentHandler.obtainMessage(0, pairValues).sendToTarget();

                    // Set after posting the message, so onDestroy skips sending message 1 while
                    // this submission is in progress.
                    submitting = true;
                } else {
                    Toast.makeText(ToastUtils.getContext(), R.string.market_comment_invalid, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
