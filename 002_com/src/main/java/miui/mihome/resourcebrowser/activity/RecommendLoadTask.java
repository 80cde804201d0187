/*
 * AsyncTask that fetches recommend items through the host page's online controller off the main
 * thread, then hands the list to the host's showRecommends on the main thread.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;

import java.util.List;

import miui.mihome.resourcebrowser.model.RecommendItemData;

public class RecommendLoadTask extends AsyncTask<Void, Void, List<RecommendItemData>> {
    final ResourceListHost recommendPage;

    protected RecommendLoadTask(ResourceListHost page) {
        this.recommendPage = page;
    }

    @Override
    protected List<RecommendItemData> doInBackground(Void... params) {
        return this.recommendPage.controller.getOnlineController().getRecommendItems();
    }

    @Override
    protected void onPostExecute(List<RecommendItemData> recommends) {
        this.recommendPage.showRecommends(recommends);
    }
}
