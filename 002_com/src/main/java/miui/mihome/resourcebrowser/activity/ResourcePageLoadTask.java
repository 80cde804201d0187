/*
 * Loads one page of online resources for the detail screen from its list URL. The query starts at
 * the offset passed as the first execute argument. The task joins the activity's running set
 * before executing and leaves it once a result is handled. A null or empty result marks the tail
 * exhausted. Otherwise, offset 0 replaces the current group, an offset equal to the group size
 * appends, and any other offset drops the result.
 */
package miui.mihome.resourcebrowser.activity;

import android.widget.Toast;

import com.miui.selterix.R;

import java.util.List;

import miui.mihome.resourcebrowser.model.ListParams;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.task.CancelableTask;

public class ResourcePageLoadTask extends
        CancelableTask<Integer, Void, List<Resource>> {

    final ResourceDetailActivity activity;
    /**
     * The stored offset decides how a result is merged. The query itself uses the first execute
     * argument.
     */
    private int offset = 0;

    protected ResourcePageLoadTask(ResourceDetailActivity activity) {
        this.activity = activity;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.runningTasks.add(this);
    }

    @Override
    protected boolean shouldCancel() {
        return activity.runningTasks.contains(this);
    }

    @Override
    protected void onPostExecute(List<Resource> resources) {
        if (!activity.isFinishing()) {
            if (resources == null) {
                activity.tailExhausted = true;
                Toast.makeText(activity, R.string.online_no_network,
                        Toast.LENGTH_SHORT).show();
            } else if (resources.size() == 0) {
                activity.tailExhausted = true;
            } else {
                if (offset == 0) {
                    activity.currentGroup.clear();
                    activity.currentGroup.addAll(resources);
                } else if (offset == activity.currentGroup.size()) {
                    activity.currentGroup.addAll(resources);
                }

                activity.refreshDetailState();
            }
            // Reached only when the activity is not finishing. Otherwise nothing is touched,
            // including the running set.
            activity.runningTasks.remove(this);
        }
    }

    @Override
    protected List<Resource> doInBackground(Integer... values) {
        ListParams params = new ListParams(activity.listUrl, values[0]);
        return activity.controller.getOnlineController().queryResources(params);
    }

}
