package normerio.miui.v5.widget.menubar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

/**
 * Shows a MenuBar in the bottom bar container: up to MAX_PRIMARY_ITEMS items as icons with their
 * titles in a row; when there are more, the last place holds a "more" item that expands the bar,
 * and the expanded bar lists the rest below the row.
 */
public class IconMenuBarPresenter {
    static final int MAX_PRIMARY_ITEMS = 4;

    private final Context mContext;
    private final ViewGroup mContainer;
    private final int mItemLayout;
    private final int mMoreLayout;
    private final int mListItemLayout;
    private Drawable mMoreIcon;
    private Drawable mPrimaryMask;
    private MenuBar mMenuBar;
    private LinearLayout mView;

    public IconMenuBarPresenter(Context context, ViewGroup container, int itemLayout, int moreLayout,
            int listItemLayout) {
        mContext = context;
        mContainer = container;
        mItemLayout = itemLayout;
        mMoreLayout = moreLayout;
        mListItemLayout = listItemLayout;
    }

    void setMenuBar(MenuBar menuBar) {
        mMenuBar = menuBar;
    }

    public void setMoreIconDrawable(Drawable drawable) {
        mMoreIcon = drawable;
    }

    public void setPrimaryMaskDrawable(Drawable drawable) {
        mPrimaryMask = drawable;
    }

    void show(MenuBuilder menu, boolean expanded) {
        hide();
        mView = new LinearLayout(mContext);
        mView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(mContext);
        row.setBackground(mPrimaryMask);
        mView.addView(row);
        java.util.ArrayList<? extends MenuItem> items = menu.getVisibleItems();
        int primary = items.size() > MAX_PRIMARY_ITEMS ? MAX_PRIMARY_ITEMS - 1 : items.size();
        for (int i = 0; i < primary; i++) {
            row.addView(itemView(mItemLayout, items.get(i), items.get(i).getIcon()), cell());
        }
        if (primary < items.size()) {
            View more = LayoutInflater.from(mContext).inflate(mMoreLayout, row, false);
            setIcon(more, mMoreIcon);
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMenuBar.expand(!mMenuBar.isExpanded());
                }
            });
            row.addView(more, cell());
            if (expanded) {
                for (int i = primary; i < items.size(); i++) {
                    mView.addView(itemView(mListItemLayout, items.get(i), null));
                }
            }
        }
        mContainer.addView(mView);
    }

    /**
     * Follows a page scroll of a tab host: the bar fades out towards a page without it and in
     * towards a page with it (ratio 0 at the page scrolled from, 1 at the page scrolled to).
     */
    public void onPageScroll(float ratio, boolean fromHasBar, boolean toHasBar) {
        if (mView != null) {
            mView.setAlpha(fromHasBar && toHasBar ? 1f : fromHasBar ? 1f - ratio : ratio);
        }
    }

    void hide() {
        if (mView != null) {
            mContainer.removeView(mView);
            mView = null;
        }
    }

    private View itemView(int layout, final MenuItem item, Drawable icon) {
        View view = LayoutInflater.from(mContext).inflate(layout, mView, false);
        View title = view.findViewById(android.R.id.title);
        if (title instanceof TextView) {
            ((TextView) title).setText(item.getTitle());
        }
        setIcon(view, icon);
        view.setEnabled(item.isEnabled());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuBar.performItemAction(item);
            }
        });
        return view;
    }

    private static void setIcon(View view, Drawable icon) {
        View iconView = view.findViewById(android.R.id.icon);
        if (iconView instanceof android.widget.ImageView) {
            ((android.widget.ImageView) iconView).setImageDrawable(icon);
        }
    }

    private static LinearLayout.LayoutParams cell() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
    }
}
