/*
 * Adapter for the widget picker list. The constructor resolves the size-preview drawables, empties
 * providerInfos and adds the contacts shortcut; getView then builds a new item for each position
 * and tags it with the object describing that entry, while the static boundaries
 * widgetShortCutEnd, widgetend and totalCount decide which kind of entry a position gets.
 */
package com.android.launcher2;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher2.shortcuts.IntentUtils;
import com.android.launcher2.gadget.GadgetInfo;
import com.android.launcher2.gadget.GadgetRegistry;
import com.miui.selterix.R;
import com.miui.mihome.MiHomeLog;
import miui.mihome.content.res.BitmapUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WidgetListAdapter extends ViewGroupAdapter {
    /**
     * Static, so entries persist across and are shared by all adapter instances;
     * addContactShortcut checks for duplicates for that reason.
     */
    private static final ArrayList<ComponentShortcutItem> activityList;
    /**
     * Static end of the activity-shortcut range, widgetend plus the size of activityList; each
     * constructor recomputes it.
     */
    private static int totalCount;
    private static final Collection<String> widgetProviders;
    /**
     * First position after the gadgets: the gadget count plus the 3 fixed entries.
     */
    private static final int widgetShortCutEnd;
    private AppWidgetManager appWidgetManager;
    Launcher launcher;
    private LayoutInflater mInflater;
    private PackageManager mPackageManager;
    private Resources mResources;
    private List<AppWidgetProviderInfo> providerInfos;
    /**
     * Drawable ids in the order of R.array.widget_sizes. Gadgets index it as (spanX - 1) * 4 +
     * (spanY - 1), so a 4 by 4 span needs 16 entries; index 0, the 1 by 1 slot, serves every
     * non-gadget entry.
     */
    private int[] widgetSizeIds;
    /**
     * First position after the shortcut intents: widgetShortCutEnd plus the number of shortcut
     * intents.
     */
    private static final int widgetend;

    static {
        activityList = new ArrayList();
        widgetProviders = new ArrayList();
        widgetProviders.add("com.android.alarmclock.AnalogAppWidgetProvider");
        widgetShortCutEnd = (GadgetRegistry.getGadgetIds().length + 3);
        // Example: with 5 gadgets and 2 shortcut intents, widgetShortCutEnd is 8 and widgetend 10;
        // one activity shortcut then makes totalCount 11 and getCount 12.
        widgetend = (IntentUtils.getShortcutIntents().length + widgetShortCutEnd);
    }

    public WidgetListAdapter(Context context) {
        super(context);
        this.mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.mPackageManager = context.getPackageManager();
        this.appWidgetManager = AppWidgetManager.getInstance(context);
        this.mResources = context.getResources();
        String packName = context.getPackageName();
        // Each name in widget_sizes is looked up as a drawable in this package; getIdentifier
        // gives 0 for a name it cannot find.
        String[] names = this.mResources.getStringArray(R.array.widget_sizes);
        this.widgetSizeIds = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            this.widgetSizeIds[i] = this.mResources.getIdentifier(names[i], "drawable", packName);
        }
        reloadProviders();
        addContactShortcut(context);
        // Computed after addContactShortcut so the contacts entry is counted.
        totalCount = widgetend + activityList.size();
    }

    /**
     * Adds the contacts shortcut at most once: a matching componentName already in the list
     * returns early, and the entry is only added when the package manager can load that activity's
     * resources; otherwise NameNotFoundException is logged and the list stays unchanged.
     */
    private void addContactShortcut(Context context) {
        ComponentShortcutItem item = new ComponentShortcutItem("com.android.contacts", "com.android.contacts.ContactShortcut");
        for (ComponentShortcutItem existing : activityList) {
            if (existing.componentName.equals(item.componentName)) {
                return;
            }
        }
        try {
            this.mContext.getPackageManager().getResourcesForActivity(item.componentName);
            activityList.add(item);
        } catch (PackageManager.NameNotFoundException e) {
            MiHomeLog.logError("Get " + item.componentName.getPackageName() + " Error", e);
        }
    }

    void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * Replaces providerInfos with an empty list and notifies observers, so getCount counts no
     * providers.
     */
    public void reloadProviders() {
        this.providerInfos = new ArrayList(0);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The final 1 is the closing entry past totalCount; with providerInfos empty the count is
        // totalCount + 1.
        return ((this.providerInfos != null ? this.providerInfos.size() : 0) + totalCount) + 1;
    }

    @Override
    public View getItem(int position) {
        return null;
    }

    // Positions: 3 fixed items, then gadgets, shortcut intents, activity shortcuts, and a final "other widgets" entry.
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused; every call inflates a new item and wires its touch handling
        // to the launcher.
        OnLongClickWrapper item = (OnLongClickWrapper) this.mInflater.inflate(R.layout.widget_preview_item, null);
        item.initTouchHandler(this.launcher);
        TextView tv;
        if (position < 3) {
            if (position == 0) {
                ((ImageView) item.findViewById(R.id.widget_icon)).setImageResource(R.drawable.add_shortcut);
                tv = (TextView) item.findViewById(R.id.widget_title);
                tv.setText(R.string.mihome_shortcut_title);
                // A ColorDrawable given the 1 by 1 preview's size, since setCompoundDrawables
                // needs explicit bounds, so this title lines up with entries showing a real
                // preview.
                ColorDrawable blankDrawable = new BlankColorDrawable(this, 0);
                Drawable drawable = this.mResources.getDrawable(this.widgetSizeIds[0]);
                blankDrawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                tv.setCompoundDrawables(null, null, null, blankDrawable);
                // Ids 0 and 1 mark the shortcut entry and the toolbox entry.
                item.setId(0);
                item.setOnClickListener(new CommitClickListener(this));
            } else if (position == 1) {
                FolderInfo folderInfo = new FolderInfo();
                folderInfo.title = item.getContext().getResources().getText(R.string.folder_name);
                item.setTag(folderInfo);
                ((ImageView) item.findViewById(R.id.widget_icon)).setImageResource(R.drawable.widget_folder);
                tv = (TextView) item.findViewById(R.id.widget_title);
                tv.setText(folderInfo.title);
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, this.widgetSizeIds[0]);
            } else {
                ShortcutInfo shortcutInfo = new ShortcutInfo();
                shortcutInfo.title = item.getContext().getResources().getText(R.string.toolbox_title);
                item.setTag(shortcutInfo);
                ((ImageView) item.findViewById(R.id.widget_icon)).setImageResource(R.drawable.toolbox);
                tv = (TextView) item.findViewById(R.id.widget_title);
                tv.setText(shortcutInfo.title);
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, this.widgetSizeIds[0]);
                item.setId(1);
            }
        } else if (3 <= position && position < widgetShortCutEnd) {
            // position - 3 indexes the gadget id array, so position 3 is the first gadget.
            GadgetInfo gadgetInfo = GadgetRegistry.getGadgetInfo(GadgetRegistry.getGadgetIds()[position - 3]);
            item.setTag(gadgetInfo);
            ((ImageView) item.findViewById(R.id.widget_icon)).setImageResource(gadgetInfo.mIconId);
            tv = (TextView) item.findViewById(R.id.widget_title);
            tv.setText(gadgetInfo.label);
            int spanX = gadgetInfo.spanX;
            int spanY = gadgetInfo.spanY;
            // Spans are capped at 4 so the size index stays inside a 4 by 4 table: a 2 by 3 gadget
            // uses index 6, and a 6 by 2 one is treated as 4 by 2, index 13.
            if (spanX > 4) {
                spanX = 4;
            }
            if (spanY > 4) {
                spanY = 4;
            }
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, this.widgetSizeIds[((spanX - 1) * 4) + (spanY - 1)]);
        } else if (widgetShortCutEnd <= position && position < widgetend) {
            // Built from the intent at position - widgetShortCutEnd; its icon resource is turned
            // into an icon drawable through BitmapUtils.
            ShortcutItem shortcutItem = IntentUtils.createShortcutItem(IntentUtils.getShortcutIntents()[position - widgetShortCutEnd], this.launcher);
            item.setTag(shortcutItem);
            ((ImageView) item.findViewById(R.id.widget_icon)).setImageDrawable(BitmapUtils.toIconDrawable((BitmapDrawable) this.mContext.getResources().getDrawable(shortcutItem.mIconId)));
            tv = (TextView) item.findViewById(R.id.widget_title);
            tv.setText(shortcutItem.label);
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, this.widgetSizeIds[0]);
        } else if (widgetend <= position && position < totalCount) {
            // Label and icon come from the target activity's own resources; if it cannot be found,
            // the item keeps the layout's default icon and title but still carries its tag.
            ComponentShortcutItem componentShortcutItem = activityList.get(position - widgetend);
            item.setTag(componentShortcutItem);
            try {
                PackageManager pm = this.mContext.getPackageManager();
                Resources res = pm.getResourcesForActivity(componentShortcutItem.componentName);
                ActivityInfo info = pm.getActivityInfo(componentShortcutItem.componentName, 0);
                ((ImageView) item.findViewById(R.id.widget_icon)).setImageDrawable(res.getDrawable(info.icon));
                tv = (TextView) item.findViewById(R.id.widget_title);
                tv.setText(res.getText(info.labelRes));
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, this.widgetSizeIds[0]);
            } catch (PackageManager.NameNotFoundException e) {
            }
        } else {
            ((ImageView) item.findViewById(R.id.widget_icon)).setImageResource(R.drawable.add_third_party_widgets);
            tv = (TextView) item.findViewById(R.id.widget_title);
            tv.setText(R.string.other_widget);
            // Sized placeholder, as for the first entry, so this title aligns with the others.
            ColorDrawable phDrawable = new PlaceholderColorDrawable(this, 0);
            Drawable other = this.mResources.getDrawable(this.widgetSizeIds[0]);
            phDrawable.setBounds(0, 0, other.getIntrinsicWidth(), other.getIntrinsicHeight());
            tv.setCompoundDrawables(null, null, null, phDrawable);
            // Every position from totalCount on, including any provider positions, falls here; a
            // click goes to DismissClickListener.
            item.setOnClickListener(new DismissClickListener(this));
        }
        return item;
    }
}
