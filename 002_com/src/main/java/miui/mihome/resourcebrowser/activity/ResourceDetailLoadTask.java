/*
 * Background task that refreshes one resource's detail for the detail activity. doInBackground
 * first turns a redeem code into an online id when needed, then tries to link an offline resource
 * to the store by its version hash. If the resource is online, it fetches the newest detail and
 * merges it in. The task lists itself in the activity's runningTasks on start and removes itself
 * after posting, and shouldCancel reports true while it is listed. onPostExecute redraws only if
 * the activity still shows the resource the task was started for, and shows the refusal or a
 * failure text when nothing loaded.
 */
package miui.mihome.resourcebrowser.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import miui.mihome.resourcebrowser.controller.online.CloudRequestUtils;
import miui.mihome.resourcebrowser.controller.online.NetworkHelper;
import miui.mihome.resourcebrowser.controller.online.OnlineUrlFactory;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.task.CancelableTask;

public class ResourceDetailLoadTask extends CancelableTask<Resource, Void, Resource> {
    final ResourceDetailActivity activity;
    /**
     * Index of the resource this task was started for, 0 unless set; compared with
     * currentResourceIndex so that a result for a resource the user has moved away from does not
     * redraw the screen.
     */
    private int requestId;
    /** What the store said of a redeem code that it refused (as ExchangeTask tells apiCode 1001 to 1005), or 0. */
    private int refusal;
    /**
     * Order matches apiCode 1001 to 1005: wrong format, already used, expired, unavailable,
     * already bought.
     */
    private static final int[] REFUSALS = {R.string.resource_exchange_wrong_format_by_server, R.string.resource_exchange_has_used,
            R.string.resource_exchange_has_expired, R.string.resource_exchange_unavailable, R.string.resource_exchange_has_bought};

    protected ResourceDetailLoadTask(ResourceDetailActivity resourceDetailActivity) {
        this.activity = resourceDetailActivity;
    }

    public void setRequestId(int id) {
        this.requestId = id;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.runningTasks.add(this);
    }

    @Override
    protected boolean shouldCancel() {
        return this.activity.runningTasks.contains(this);
    }

    @Override
    protected void onPostExecute(Resource resource) {
        if (!this.activity.isFinishing()) {
            if (this.requestId == this.activity.currentResourceIndex) {
                this.activity.refreshDetailState();
                this.activity.updateInfo();
                if (this.activity.isOnlineSource) {
                    this.activity.refreshPreviews();
                }
            }
            this.activity.runningTasks.remove(this);
            // On failure the spinner is hidden and the text shows the store's refusal if one was
            // recorded, else the generic failure message.
            if (resource == null || !this.activity.isDetailLoaded()) {
                this.activity.findViewById(R.id.loading_progress).setVisibility(4);
                ((TextView) this.activity.findViewById(R.id.loading_text)).setText(this.refusal != 0 ? this.refusal : R.string.loading_resource_detail_fail);
            }
        }
    }

    @Override
    protected Resource doInBackground(Resource... args) {
        // The passed resource is updated in place and the same object is returned.
        Resource currentDetail = args[0];
        ResourceStatusResolver rs = new ResourceStatusResolver(currentDetail);
        // A redeem link's code is checked first: the server names the resource it redeems.
        if (this.activity.exchangeCode != null && currentDetail.getOnlineId() == null) {
            currentDetail.setOnlineId(checkExchangeCode(this.activity.exchangeCode));
            // The online flag follows whether the code yielded an id.
            rs.getStatus().setOnline(currentDetail.getOnlineId() != null);
        }
        // Resources not known to be online are looked up by version hash. The first result's id,
        // if not empty, is adopted and saved locally, and the resource is marked online.
        if (!rs.getStatus().isOnline()) {
            List<String> hashs = new ArrayList<String>();
            hashs.add(ResourceHelper.getResourceVersionHash(currentDetail, this.activity.resourceContext));
            List<Resource> olResources = this.activity.controller.getOnlineController().fetchResourcesByCodes(hashs, false);
            if (olResources != null && olResources.size() > 0) {
                String onlineId = olResources.get(0).getOnlineId();
                if (!TextUtils.isEmpty(onlineId)) {
                    currentDetail.setOnlineId(onlineId);
                    this.activity.controller.getLocalController().updateResource(currentDetail);
                    rs.getStatus().setOnline(true);
                }
            }
        }
        if (rs.getStatus().isOnline()) {
            Resource newest = this.activity.controller.getOnlineController().getResourceDetail(currentDetail.getOnlineId(), true);
            // Only a differing detail is applied. A local resource merges properties both ways and
            // is saved; an online-only one is overwritten from the newest and not saved.
            if (newest != null && !currentDetail.isEqual(newest)) {
                if (rs.getStatus().isLocal()) {
                    currentDetail.mergeOnlineProperties(newest);
                    newest.mergeLocalProperties(currentDetail);
                    this.activity.controller.getLocalController().updateResource(currentDetail);
                } else {
                    currentDetail.updateFrom(newest);
                }
            }
        }
        return currentDetail;
    }

    /**
     * The online id that a redeem code is for (apiCode 0), or null: a code for everything redeems
     * the resource the user came from (REQUEST_RES_ONLINE_ID); a refused code keeps its refusal.
     */
    private String checkExchangeCode(String code) {
        try {
            // apiData is read before apiCode, so a reply without apiData throws and records no
            // refusal even for a refusal code.
            JSONObject result = new JSONObject(CloudRequestUtils.readStreamToString(NetworkHelper.fetch(OnlineUrlFactory.getActivationUrl(code))));
            JSONObject data = result.getJSONObject("apiData");
            int apiCode = result.getInt("apiCode");
            if (apiCode == 0) {
                return data.optBoolean("everything", false) ? this.activity.getIntent().getStringExtra("REQUEST_RES_ONLINE_ID")
                        : data.optString("moduleId", null);
            } else if (apiCode > 1000 && apiCode <= 1000 + REFUSALS.length) {
                this.refusal = REFUSALS[apiCode - 1001];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
