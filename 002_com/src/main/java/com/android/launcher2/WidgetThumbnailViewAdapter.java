/*
 * Supplies the thumbnail views for the widget picker, where each position in a fixed range maps to
 * one entry: a fixed gadget entry, a gadget from GadgetFactory, an inner shortcut from
 * ShortcutFactory, a shortcut provider activity, or a final download entry. getView takes a view
 * from a static pool filled by preBuildWidgetThumbnailView when one is ready, and otherwise
 * inflates a new one. updateInfo then sets the icon, title, size hint, tag and click behaviour.
 * The pool is shared by all instances and guarded by one lock object. setLauncher must be called
 * before views are built or clicked, because touch handling, inner shortcut lookups and the click
 * listeners all use mLauncher.
 */
package com.android.launcher2;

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

import com.android.launcher2.gadget.GadgetFactory;
import com.android.launcher2.gadget.GadgetInfo;
import com.android.launcher2.shortcut.ShortcutFactory;
import com.xiaomi.common.library.thread.ThreadPool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import miui.mihome.content.theme.ContentHelper;

public class WidgetThumbnailViewAdapter extends ViewGroupAdapter {

    private static final String TAG = "WidgetThumbnailViewAdapter";
    public static final int GADGET_ADD_SHORTCUT_ID = 0;
    public static final int GADGET_TOOLBOX_SHORTCUT_ID = 1;
    /**
     * Positions 0, 1 and 2 are the fixed entries (add, toolbox folder and toolbox shortcut), so
     * gadgets start at position 3.
     */
    private static final int GADGET_OFFSET = 3;

    private static final Collection<String> sDisabledComponents = new ArrayList<String>();

    /**
     * Activities that publish shortcuts, each looked up by package and class name; each one takes
     * one position in the shortcut-provider range.
     */
    private final static ArrayList<ShortcutProviderInfo> sShortcutProviders = new ArrayList<ShortcutProviderInfo>();

    static {
        sShortcutProviders.add(new ShortcutProviderInfo("com.miui.selterix",
                "com.android.contacts.ContactShortcut"));
        sDisabledComponents.add("com.android.alarmclock.AnalogAppWidgetProvider");
    }

    // Position ranges: fixed gadget entries, gadgets, inner shortcuts, shortcut providers, then the download entry
    private static final int INNER_SHORTCUT_OFFSET = GADGET_OFFSET + GadgetFactory.getGadgetIdList().length;
    private static final int SHORTCUT_OFFSET = INNER_SHORTCUT_OFFSET
            + ShortcutFactory.getShortcutIdList().length;
    /**
     * Static initializers run in textual order, so the static block above has already filled
     * sShortcutProviders when this size is read; if that block were moved below this line, the
     * provider range would be empty.
     */
    private static final int WIDGET_OFFSET = SHORTCUT_OFFSET + sShortcutProviders.size();
    /**
     * The one extra position after the providers holds the download entry, so it is always the
     * last position.
     */
    public static final int WIDGET_COUNT = WIDGET_OFFSET + 1;

    /**
     * Set through setLauncher and used by getView for touch handling, by inner shortcut lookups
     * and by the click listeners, so it must be set before views are built.
     */
    Launcher mLauncher;
    private LayoutInflater mInflater;
    private Resources mResources;

    // Size hint drawables, indexed by (spanX - 1) * 4 + (spanY - 1)
    private int[] mWidgetSizeDrawableIds = {
            2130838088, 2130838089, 2130838090, 2130838091,
            2130838092, 2130838093, 2130838094, 2130838095,
            2130838096, 2130838097, 2130838098, 2130838099,
            2130838100, 2130838101, 2130838102, 2130838103
    };

    public WidgetThumbnailViewAdapter(Context context) {
        super(context);
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mResources = context.getResources();
        reloadWidgets();
    }

    void setLauncher(Launcher launcher) {
        mLauncher = launcher;
    }

    /**
     * Only notifies observers, since the entries come from static factory lists and offsets and
     * there is nothing to rebuild here.
     */
    public void reloadWidgets() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // This count comes from the static offsets, so it stays fixed after class initialization.
        return WIDGET_COUNT;
    }

    @Override
    public View getItem(int position) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A pooled view is removed from the static list, so each prebuilt view is handed out only
        // once; when the pool is empty or the background fill has not run yet, a fresh view is
        // inflated.
        OnLongClickWrapper thumbnailView = getPreBuildWidgetThumbnailView();
        if (null == thumbnailView) {
            thumbnailView = (OnLongClickWrapper) mInflater.inflate(
                    R.layout.widget_thumbnail_view, null);
        }
        thumbnailView.initTouchHandler(mLauncher);
        updateInfo(position, thumbnailView); // the entry's icon, title and item
        return thumbnailView;
    }

    public void updateInfo(int position, View thumbnailView) {
        View iconView, titleView;
        Drawable gadgetSize = null;
        iconView = thumbnailView.findViewById(R.id.widget_thumbnail_icon);
        titleView = thumbnailView.findViewById(R.id.widget_thumbnail_title);
        // The branches choose the entry by checking which offset range holds the position; for
        // example, with two gadgets, positions 3 and 4 are gadgets and position 5 is the first
        // inner shortcut.
        if (position < GADGET_OFFSET) {
            if (position == GADGET_ADD_SHORTCUT_ID) {
                ((ImageView) iconView).setImageResource(R.drawable.gadget_add);
                ((TextView) titleView).setText(R.string.widget_gadget_button);
                // A transparent drawable sized like the first size hint keeps this title as tall
                // as entries that show a hint, without drawing anything.
                Drawable widgetSize = new ColorDrawable(0);
                gadgetSize = mResources.getDrawable(mWidgetSizeDrawableIds[0]);
                widgetSize.setBounds(0, 0, gadgetSize.getIntrinsicWidth(),
                        gadgetSize.getIntrinsicHeight());
                ((TextView) titleView).setCompoundDrawables(null, null, null,
                        widgetSize);
                thumbnailView.setId(GADGET_ADD_SHORTCUT_ID);
                thumbnailView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mLauncher.closeWidgets();
                    }
                });
            } else if (position == GADGET_TOOLBOX_SHORTCUT_ID) {
                // The tag carries the item this view stands for, here a folder titled with the
                // toolbox folder string.
                FolderInfo info = new FolderInfo();
                info.title =
                        thumbnailView.getContext().getResources()
                                .getText(R.string.toolbox_folder_title);
                thumbnailView.setTag(info);
                ((ImageView) iconView).setImageResource(R.drawable.toolbox_folder_icon);
                ((TextView) titleView).setText(info.title);
                ((TextView) titleView).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        mWidgetSizeDrawableIds[0]);
            } else {
                ShortcutInfo info = new ShortcutInfo();
                info.title =
                        thumbnailView.getContext().getResources()
                                .getText(R.string.toolbox_shortcut_title);
                thumbnailView.setTag(info);
                ((ImageView) iconView).setImageResource(R.drawable.app_toolbox);
                ((TextView) titleView).setText(info.title);
                ((TextView) titleView).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        mWidgetSizeDrawableIds[0]);
                thumbnailView.setId(1);
            }
        } else if (GADGET_OFFSET <= position && position < INNER_SHORTCUT_OFFSET) {
            // Position minus GADGET_OFFSET indexes the gadget id list, so position 3 gives the
            // first gadget id.
            GadgetInfo info = GadgetFactory.getInfo(GadgetFactory.getGadgetIdList()[position
                    - GADGET_OFFSET]);
            thumbnailView.setTag(info);
            ((ImageView) iconView).setImageResource(info.mIconId);
            ((TextView) titleView).setText(info.mTitleId);
            int spanX = info.spanX;
            int spanY = info.spanY;
            // Spans are clamped to 4 because the hint table covers only sizes up to 4 by 4; with
            // spanX 2 and spanY 3, the pre-decrement gives index 1 * 4 + 3 - 1 = 6, and a 5 by 5
            // gadget is clamped to the last entry, 15.
            if (spanX > 4) {
                spanX = 4;
            }
            if (spanY > 4) {
                spanY = 4;
            }
            ((TextView) titleView).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                    mWidgetSizeDrawableIds[--spanX * 4 + spanY - 1]);
        } else if (INNER_SHORTCUT_OFFSET <= position && position < SHORTCUT_OFFSET) {
            // The icon resource is cast to BitmapDrawable before it goes through
            // ContentHelper.getRoundedIcon, so it has to be a bitmap resource or the cast throws.
            InnerShortcutInfo info = ShortcutFactory.getInfo(
                    ShortcutFactory.getShortcutIdList()[position - INNER_SHORTCUT_OFFSET],
                    mLauncher);
            thumbnailView.setTag(info);
            ((ImageView) iconView)
                    .setImageDrawable(ContentHelper.getRoundedIcon((BitmapDrawable) mContext
                            .getResources().getDrawable(info.mIconId)));
            ((TextView) titleView).setText(info.mTitleId);
            ((TextView) titleView).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                    mWidgetSizeDrawableIds[0]);
        } else if (SHORTCUT_OFFSET <= position && position < WIDGET_OFFSET) {
            // Icon and label are loaded from the provider's own package resources through
            // PackageManager; if the package cannot be found, NameNotFoundException leaves the
            // icon and title as the view already shows them, while the tag has already been set.
            try {
                ShortcutProviderInfo info = sShortcutProviders.get(position - SHORTCUT_OFFSET);
                thumbnailView.setTag(info);
                PackageManager pm = mContext.getPackageManager();
                Resources customResources =
                        pm.getResourcesForActivity(info.mComponentName);
                ActivityInfo activityInfo =
                        pm.getActivityInfo(info.mComponentName, 0);
                ((ImageView) iconView).setImageDrawable(customResources
                        .getDrawable(activityInfo.icon));
                ((TextView) titleView).setText((customResources
                        .getText(activityInfo.labelRes)));
                ((TextView) titleView).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        mWidgetSizeDrawableIds[0]);
            } catch (PackageManager.NameNotFoundException e) {
                // skip
            }
        } else {
            ((ImageView) iconView).setImageResource(R.drawable.gadget_download);
            ((TextView) titleView).setText(R.string.gadget_download_title);
            Drawable widgetSize = new ColorDrawable(0);
            gadgetSize = mResources.getDrawable(mWidgetSizeDrawableIds[0]);
            widgetSize.setBounds(0, 0, gadgetSize.getIntrinsicWidth(),
                    gadgetSize.getIntrinsicHeight());
            ((TextView) titleView).setCompoundDrawables(null, null, null,
                    widgetSize);
            // The store request is made first, and then the widget panel is closed.
            thumbnailView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mLauncher.openGadgetStore();
                    mLauncher.closeWidgets();
                }
            });
        }
    }

    /**
     * Computes the same table index as the gadget branch but does not clamp the spans; for
     * example, spanX 3 and spanY 2 give (3 - 1) * 4 + 2 - 1 = 9, and any index past the table
     * falls back to the last hint.
     */
    private int getWidgetSizeTipsView(int spanX, int spanY) {
        int index = (spanX - 1) * 4 + spanY - 1;
        if (index < mWidgetSizeDrawableIds.length) {
            return mWidgetSizeDrawableIds[index];
        }
        return mWidgetSizeDrawableIds[mWidgetSizeDrawableIds.length - 1];
    }

    /**
     * Static pool shared by all adapters; a background thread fills it and getView drains it on
     * the caller's thread, so every access holds sLockWidgetThumbnailViewList.
     */
    static List<OnLongClickWrapper> sWidgetThumbnailViewList
            = new ArrayList<OnLongClickWrapper>();
    static Object sLockWidgetThumbnailViewList = new Object();

    /**
     * Inflates WIDGET_COUNT views on the thread pool so the first display does not have to inflate
     * them. The lock is held for the whole loop, so getPreBuildWidgetThumbnailView waits until all
     * views are added if it runs during the fill. Each call adds another full set.
     */
    public static void preBuildWidgetThumbnailView(final Context context) {
        ThreadPool.runOnPool(new Runnable() {
            @Override
            public void run() {
                synchronized (sLockWidgetThumbnailViewList) {
                    OnLongClickWrapper widgetThumbnailView;
                    for (int i = 0; i < WIDGET_COUNT; ++i) {
                        widgetThumbnailView = (OnLongClickWrapper) LayoutInflater.from(context)
                                .inflate(R.layout.widget_thumbnail_view, null, false);
                        sWidgetThumbnailViewList.add(widgetThumbnailView);
                    }
                }
            }
        });
    }

    /**
     * Returns null when the pool is empty, and callers must then inflate their own view.
     */
    public static OnLongClickWrapper getPreBuildWidgetThumbnailView() {
        synchronized (sLockWidgetThumbnailViewList) {
            OnLongClickWrapper widgetThumbnailView = null;
            if (!sWidgetThumbnailViewList.isEmpty()) {
                widgetThumbnailView = sWidgetThumbnailViewList.remove(0);
            }
            return widgetThumbnailView;
        }
    }
}
