package miui.mihome.resourcebrowser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import miui.mihome.resourcebrowser.activity.FilterListAdapter;
import miui.mihome.resourcebrowser.activity.ObjectCallback;

/**
 * A filter tab of an online list (the recommend lists or the categories): it shows the selected
 * item of its adapter and, when tapped, drops the adapter's items below the tab bar; the item
 * picked becomes the adapter's selection, which reloads the list.
 */
public class ResourceFilterView extends TextView implements View.OnClickListener, ObjectCallback {
    FilterListAdapter<?> filterListener;
    ListPopupWindow filterPopup;

    public ResourceFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.filterPopup = new ListPopupWindow(context);
        this.filterPopup.setModal(true);
        this.filterPopup.setAnchorView(this);
        this.filterPopup.setOnItemClickListener(new FilterItemClickListener(this));
        setOnClickListener(this);
    }

    public void setAdapter(FilterListAdapter<?> adapter) {
        this.filterListener = adapter;
        this.filterPopup.setAdapter(adapter);
        adapter.addListener(this);
    }

    /** The list drops below the whole tab bar rather than below this tab. */
    public void attachHeader(View header) {
        this.filterPopup.setAnchorView(header);
    }

    @Override
    public void onClick(View v) {
        this.filterPopup.show();
    }

    /** The adapter's selected item, shown as this tab's text. */
    @Override
    public void accept(Object selected) {
        setText(selected.toString());
    }
}
