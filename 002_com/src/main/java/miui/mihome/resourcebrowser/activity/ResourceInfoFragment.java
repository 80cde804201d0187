/*
 * Fills a resource's info section: action bar title, a description hidden when empty, a delete
 * button for deletable resources, the designer, and a version line with the formatted size. For
 * formats 1 and 4, when the operation handler reports isOldResource, it also builds a "what's new"
 * view once from the update logs and adds it through the preview assistant. Delete clicks go to
 * DeleteConfirmListener, and onDeleteEventPerformed starts a DeleteTask. onUpdateStatus keeps a
 * shown delete button disabled while downloading or importing.
 */
package miui.mihome.resourcebrowser.activity;

import com.miui.selterix.R;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.resourcebrowser.util.TextViewUtils;
import miui.mihome.resourcebrowser.view.ExpandableTextViewWithTitle;

public class ResourceInfoFragment extends ResourceDetailFragment
{

    protected View mInfoView;

    /**
     * Both conditions are required, and a null operation handler makes the result false.
     */
    protected boolean showInfoHeaderView()
    {
        boolean flag;
        boolean flag1;
        if(mResContext.getResourceFormat() == 1 || mResContext.getResourceFormat() == 4)
            flag = true;
        else
            flag = false;
        if(mOperationHandler != null && mOperationHandler.isOldResource())
            flag1 = true;
        else
            flag1 = false;
        return flag && flag1;
    }

    protected void setResourceInfo()
    {
        super.setResourceInfo();
        getActionBar().setTitle(mResource.getTitle());
        // mInfoView keeps the view from being built and added twice across calls; when there are
        // no logs createInfoView gives null, so this check runs again next time.
        if(showInfoHeaderView() && mInfoView == null)
        {
            mInfoView = createInfoView(UpdateLog.parseUpdateLogs(mResource));
            mPreviewAssistant.addInfoView(mInfoView);
        }
        ExpandableTextViewWithTitle expandabletextviewwithtitle = (ExpandableTextViewWithTitle)findViewById(R.id.detail_description);
        expandabletextviewwithtitle.setTitle(2131493643);
        expandabletextviewwithtitle.setExpandableText(mResource.getDescription());
        String s;
        TextView textview;
        int i;
        String s1;
        // 0 is View.VISIBLE and 8 is View.GONE, so a null or empty description removes the block
        // from the layout.
        if(!TextUtils.isEmpty(mResource.getDescription()))
            i = 0;
        else
            i = 8;
        expandabletextviewwithtitle.setVisibility(i);
        if(mOperationHandler.isDeletable())
        {
            View view1 = findViewById(R.id.detail_delete);
            // The button stays visible only for deletable resources; onUpdateStatus reads this
            // visibility before changing the enabled state.
            view1.setVisibility(0);
            view1.setOnClickListener(new DeleteConfirmListener(this));
        }
        textview = (TextView)findViewById(R.id.detail_designer);
        // Trimming means a designer of only spaces becomes "" and the view is hidden, the same as
        // null.
        if(mResource.getDesigner() != null)
            s = mResource.getDesigner().trim();
        else
            s = null;
        if(TextUtils.isEmpty(s))
        {
            textview.setVisibility(8);
        } else
        {
            textview.setText(s);
        }
        // A null version becomes "" so the formatted line never shows the word "null".
        if(mResource.getVersion() != null)
            s1 = mResource.getVersion();
        else
            s1 = "";
        ((TextView)findViewById(R.id.detail_version)).setText(getString(2131493644, new Object[] {
            s1, ResourceHelper.formatFileSize(mResource.getSize())
        }));
    }

    /**
     * Returns null for a null or empty list. Otherwise it builds a vertical layout with a centred
     * heading and a non-scrollbar ScrollView that lists each log's title followed by its items as
     * rows.
     */
    private View createInfoView(List list)
    {
        if(list == null || list.isEmpty()) {
            return null;
        }
        int dimen1 = getResources().getDimensionPixelSize(2131362032);
        // Vertical padding is 1.5 times the base dimension, truncated: 20px gives 30px and 15px
        // gives 22px.
        int j = (int) (dimen1 * 1.5);
        LinearLayout linearlayout = new LinearLayout(mDetailActivity);
        linearlayout.setBackgroundResource(2130838929);
        linearlayout.setOrientation(1);
        linearlayout.setPadding(dimen1, j, dimen1, j);
        TextView whatsNew = new TextView(mDetailActivity);
        // Gravity 17 is Gravity.CENTER, and orientation 1 is vertical.
        whatsNew.setGravity(17);
        whatsNew.setTextColor(getResources().getColor(2131230859));
        whatsNew.setPadding(0, 0, 0, dimen1);
        whatsNew.setText(2131493970);
        linearlayout.addView(whatsNew);
        ScrollView scrollview = new ScrollView(mDetailActivity);
        scrollview.setVerticalScrollBarEnabled(false);
        linearlayout.addView(scrollview);
        LinearLayout infoContent = new LinearLayout(mDetailActivity);
        infoContent.setOrientation(1);
        scrollview.addView(infoContent);
        // A single log with a single item shows plain text. Two logs, or one log with two items,
        // put a bullet before every row.
        boolean multiLog = list.size() > 1;
        int tintColor = getResources().getColor(2131230859);
        int i1 = getResources().getDimensionPixelSize(2131362033);
        for(int j1 = 0; j1 < list.size(); j1++)
        {
            UpdateLog log = (UpdateLog)list.get(j1);
            TextView tv = new TextView(mDetailActivity);
            tv.setTextColor(tintColor);
            // Only titles after the first get top padding of dimen1; every title gets dimen1
            // below.
            tv.setPadding(0, (j1 != 0 ? 1 : 0) * dimen1, 0, dimen1);
            tv.setText(log.getTitle());
            infoContent.addView(tv);
            List itemList = log.getItems();
            for(int k1 = 0; k1 < itemList.size(); k1++)
            {
                String item = (String)itemList.get(k1);
                LinearLayout l = new LinearLayout(mDetailActivity);
                // Orientation 0 is horizontal, placing the optional bullet left of the item text.
                l.setOrientation(0);
                // Bullet icons only when there is more than one entry
                if(multiLog || itemList.size() > 1)
                {
                    ImageView iconView = new ImageView(mDetailActivity);
                    iconView.setImageResource(2130838950);
                    // The bullet's top is offset by the i1 dimension within the row.
                    iconView.setPadding(0, i1, 0, 0);
                    l.addView(iconView);
                }
                TextView textView = new TextView(mDetailActivity);
                textView.setTextColor(tintColor);
                TextViewUtils.setText(textView, item);
                l.addView(textView);
                infoContent.addView(l);
            }
        }
        return linearlayout;
    }

    /**
     * Starts a DeleteTask for this fragment, passing a single null argument.
     */
    public void onDeleteEventPerformed()
    {
        (new DeleteTask(this)).execute(new Void[] { null });
    }

    @Override
    public void onUpdateStatus() {
        super.onUpdateStatus();
        View container = findViewById(R.id.detail_delete);
        // The button is visible only when setResourceInfo found the resource deletable; other
        // states leave it untouched.
        if (container.getVisibility() == View.VISIBLE) {
            container.setEnabled(!mOperationHandler.isDownloading()
                    && !mOperationHandler.isImporting());
        }

    }
}
