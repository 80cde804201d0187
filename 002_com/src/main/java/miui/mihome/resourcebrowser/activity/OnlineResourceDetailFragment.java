/*
 * Shows the detail page for an online resource that is opened from an external link or from an
 * exchange-code action. getExternalResource turns the launching intent into a Resource that has
 * only an online id. For exchange launches the id stays a placeholder until requestResourceDetail
 * runs an ExchangeTask, and that task runs only once the user is logged in. onResume shows a login
 * dialog on exchange pages, and onStop dismisses it. setResourceInfo fills the header, the rating,
 * the description and the update log.
 */
package miui.mihome.resourcebrowser.activity;

import com.miui.selterix.R;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import ixtavex.android.app.AlertDialog;

import com.android.thememanager.comment.ResourceCommentHelper;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import miui.mihome.resourcebrowser.LoginManager;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.resourcebrowser.view.ExpandableTextViewWithTitle;

public class OnlineResourceDetailFragment extends ResourceDetailFragment {
    // Placeholder online id used until the exchange check resolves the real resource
    private static final String WAITING_ONLINE_ID = "waiting_online_id";
    /**
     * Built at most once, while it is still null, so repeated resumes do not stack dialogs.
     */
    AlertDialog mLoginDialog = null;
    /**
     * Exchange data is taken from the intent only when the launch source is FROM_EXCHANGE_ACTION.
     */
    String mExchangeCode = null;
    boolean mIsUniversalCode = false;
    String mFromResourceOnlineId = null;
    boolean mFromExchangeActivity = false;

    @Override
    protected Resource getExternalResource(Intent intent) {
        // A null intent uri gives a null resource.
        Resource resource = null;
        Uri uri = intent.getData();
        if (uri != null) {
            // Launch sources other than the two checked below still build a Resource, but its
            // online id is null.
            String resourceOnlineId = null;
            if (this.mDetailActivity.mLaunchSource == ResourceDetailActivity$LaunchSource.FROM_EXTERNAL_ONLINE_URI) {
                // The online id is the UUID contained in the uri path
                Matcher matcher = Pattern.compile("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}").matcher(uri.getPath());
                // The path should hold a lowercase hex id in 8-4-4-4-12 form, and only its
                // first match is used as the online id. Without a match no resource is built.
                if (!matcher.find()) {
                    return null;
                }
                resourceOnlineId = matcher.group();
            } else if (this.mDetailActivity.mLaunchSource == ResourceDetailActivity$LaunchSource.FROM_EXCHANGE_ACTION) {
                // The real id is not known yet, so requestResourceDetail sees this placeholder and
                // runs the exchange check instead of a normal detail request.
                resourceOnlineId = WAITING_ONLINE_ID;
                // The exchange code is read from the uri's "key" query parameter.
                this.mExchangeCode = uri.getQueryParameter("key");
                this.mFromResourceOnlineId = intent.getStringExtra("REQUEST_RES_ONLINE_ID");
                this.mFromExchangeActivity = intent.getBooleanExtra("REQUEST_FROM_EXCHANGE_ACTIVITY", false);
            }
            Log.i("Theme-SelteRix", "Into online detail: " + intent.getScheme() + " " + resourceOnlineId);
            resource = new Resource();
            resource.setOnlineId(resourceOnlineId);
        }
        return resource;
    }

    @Override
    protected boolean isResourceInfomationComplete() {
        // Online data also counts as incomplete until an updated time above zero has been loaded.
        return super.isResourceInfomationComplete() && this.mResource.getUpdatedTime() > 0;
    }

    @Override
    protected void setupUI() {
        super.setupUI();
        // super.setupUI() runs first so that the preview stub exists before its listener is
        // attached.
        findViewById(R.id.previewStub).setOnClickListener(new CommentsClickListener(this));
    }

    @Override
    protected void requestResourceDetail(int requestType) {
        if (WAITING_ONLINE_ID.equals(this.mResource.getOnlineId())) {
            // If the user is not logged in, no request is made here; the login dialog from
            // ensureLoginOnExchangePage blocks the page instead.
            if (LoginManager.getInstance(this.mDetailActivity).isLoggedIn()) {
                // true marks a check run, and onExchangeEventPerformed passes false. The task name
                // becomes "ExchangeCheck-waiting_online_id".
                new ExchangeTask(this, true, "ExchangeCheck-" + this.mResource.getOnlineId()).execute(new Void[0]);
            }
        } else {
            super.requestResourceDetail(requestType);
        }
    }

    protected boolean isExchangePage() {
        return this.mDetailActivity.mLaunchSource == ResourceDetailActivity$LaunchSource.FROM_EXCHANGE_ACTION;
    }

    protected boolean supportExchangeEntry() {
        // Always false in this class.
        return false;
    }

    private void ensureLoginOnExchangePage() {
        if (this.mLoginDialog == null && isExchangePage() && !LoginManager.getInstance(this.mDetailActivity).isLoggedIn()) {
            // The dialog cannot be cancelled, so the user must either log in or leave through the
            // negative button's FinishDetailClickListener.
            this.mLoginDialog = new AlertDialog.Builder(this.mDetailActivity).setTitle(R.string.exchange_need_login_dialog_title).setCancelable(false).setMessage(R.string.exchange_login_alert_dialog_message).setIconAttribute(android.R.attr.alertDialogIcon).setPositiveButton(R.string.menu_login, new LoginClickListener(this)).setNegativeButton(17039360, new FinishDetailClickListener(this)).create();
            this.mLoginDialog.setOnDismissListener(new LoginDialogDismissListener(this));
            this.mLoginDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ensureLoginOnExchangePage();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.mLoginDialog != null) {
            // Dismissal keeps the dialog from outliving the visible fragment.
            this.mLoginDialog.dismiss();
        }
    }

    @Override
    protected void setResourceInfo() {
        super.setResourceInfo();
        ((TextView) findViewById(R.id.head_title)).setText(this.mResource.getTitle());
        TextView headInfo = (TextView) findViewById(R.id.head_info);
        StringBuilder info = new StringBuilder();
        // The header line is the formatted size, followed by "  |  " and the designer only when a
        // designer is set, e.g. "<size>  |  X".
        info.append(ResourceHelper.formatFileSize(this.mResource.getSize()));
        if (!TextUtils.isEmpty(this.mResource.getDesigner())) {
            info.append("  |  ");
            info.append(this.mResource.getDesigner());
        }
        headInfo.setText(info.toString());
        updateComponentTotalInfo();
        // showExtraDetailInfo returns true here, so the scroll-to-top branch is taken only when an
        // override returns false.
        if (!showExtraDetailInfo()) {
            this.mContentScrollView.scrollToTop();
        } else {
            ExpandableTextViewWithTitle descriptionView = (ExpandableTextViewWithTitle) findViewById(R.id.details_description);
            descriptionView.setTitle(R.string.resource_detail_info);
            descriptionView.setExpandableText(this.mResource.getDescription());
            ExpandableTextViewWithTitle updateDescriptionView = (ExpandableTextViewWithTitle) findViewById(R.id.update_description);
            updateDescriptionView.setTitle(R.string.update_log);
            List<UpdateLog> logs = UpdateLog.parseUpdateLogs(this.mResource);
            // With no update logs, the log view is hidden and the method returns early.
            if (logs == null || logs.isEmpty()) {
                updateDescriptionView.setVisibility(View.GONE);
                return;
            }
            StringBuilder allLogString = new StringBuilder();
            for (int i = 0; i < logs.size(); i++) {
                UpdateLog log = logs.get(i);
                List<String> items = log.getItems();
                if (i > 0) {
                    // Each log already ends with "\n", so this extra newline leaves a blank line
                    // between logs.
                    allLogString.append("\n");
                }
                allLogString.append(log.getTitle()).append("\n");
                for (int j = 0; j < items.size(); j++) {
                    // Items are numbered unless there is exactly one log with exactly one item.
                    // For example, one log "v2" with item "Fix" gives "v2\nFix\n", while two items
                    // A and B give "v2\n1. A\n2. B\n".
                    if (logs.size() > 1 || items.size() > 1) {
                        allLogString.append(String.valueOf(j + 1)).append(". ");
                    }
                    allLogString.append(items.get(j)).append("\n");
                }
            }
            updateDescriptionView.setExpandableText(allLogString.toString());
            updateDescriptionView.setVisibility(View.VISIBLE);
        }
    }

    private void updateComponentTotalInfo() {
        // The rating panel is shown only when the operation handler reports comment support, and
        // its rating comes from the resource's comment statistics.
        if (this.mOperationHandler.isComment()) {
            View totalInfoView = findViewById(2131690787);
            totalInfoView.setVisibility(View.VISIBLE);
            ((RatingBar) totalInfoView.findViewById(R.id.head_ratingbar)).setRating(ResourceCommentHelper.getCommentStat(this.mResource).mRate);
        }
        if (!showExtraDetailInfo()) {
        }
    }

    protected boolean showExtraDetailInfo() {
        return true;
    }

    private void scrollToPreferPosition(ScrollMode scrollMode) {
        // Posting to mHandler runs the scroll later on the handler's queue, not right away. Any
        // other ScrollMode does nothing.
        if (scrollMode == ScrollMode.DELAY_SCROLL_TO_PREVIEW) {
            this.mHandler.post(new ScrollToPreviewRunnable(this));
        } else if (scrollMode == ScrollMode.DELAY_SCROLL_TO_HEAD) {
            this.mHandler.post(new ScrollResetRunnable(this));
        }
    }

    @Override
    public void onExchangeEventPerformed() {
        // Unlike the check in requestResourceDetail, this run passes false and is named with the
        // resource's current online id.
        new ExchangeTask(this, false, "ExchangeDo-" + this.mResource.getOnlineId()).execute(new Void[0]);
    }
}
