package miui.mihome.resourcebrowser.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.activity.ResourceListActivity;
import miui.mihome.resourcebrowser.model.RecommendItemData;

/**
 * An item of the recommend grid of an online list, the base of the grid items of an online page:
 * bound to a recommended list (ResourceViewFactory), it shows the list's title, and a tap opens
 * that list in a ResourceListActivity.
 */
public class ResourceItemView extends FrameLayout implements View.OnClickListener {
    private RecommendItemData item;
    private ResourceContext resourceContext;

    public ResourceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(RecommendItemData item, ResourceContext resourceContext) {
        this.item = item;
        this.resourceContext = resourceContext;
        TextView title = (TextView) findViewById(android.R.id.title);
        if (title == null) {
            title = new TextView(getContext());
            title.setId(android.R.id.title);
            addView(title);
        }
        title.setText(item.title);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), ResourceListActivity.class);
        intent.putExtra("REQUEST_RES_CONTEXT", this.resourceContext);
        intent.putExtra("REQUEST_IS_RECOMMEND_LIST", true);
        intent.putExtra("REQUEST_RECOMMEND_ID", this.item.itemId);
        intent.putExtra("REQUEST_RECOMMEND_TITLE", this.item.title);
        getContext().startActivity(intent);
    }
}
