/*
 * Launcher icon view for a ShortcutInfo. It binds the item's icon, title and badges, and lays
 * itself out differently inside list-type grids and workspace cells. As a drop target it animates
 * a folder-creation background while an application or shortcut hovers. A qualifying drop goes to
 * the workspace with this icon's item. obtainIcon keeps one view per item and parent through the
 * item's buddy view, so bindItem and setupLayout run only when a view is created or has lost its
 * drawable.
 */
package com.android.launcher2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.miui.selterix.R;
import com.xiaomi.common.library.utils.DeviceUtils;
import miui.mihome.content.res.BitmapUtils;

public class ShortcutIcon extends ItemIcon implements DropTarget {

    /**
     * Shared scratch value for resource reads; each getFloat is taken right after its own
     * getValue, before the next read overwrites it.
     */
    static TypedValue typedValue = new TypedValue();
    protected Launcher launcher;
    /**
     * Found in onFinishInflate; the drag callbacks animate it.
     */
    private ImageView folderCreationBg;
    /**
     * Both animations are loaded on the first bindItem, so drag callbacks need a bound view.
     */
    private Animation enterAnimation = null;
    private Animation exitAnimation = null;
    /**
     * Scale type from the inflated layout, restored for icons of the default size.
     */
    private ImageView.ScaleType iconScaleType;

    public ShortcutIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * While no background is set, each draw fetches the icon again from the item and icon cache.
     * This works only after bindItem has stored launcher. An icon that bindItem gives the special
     * background is no longer reloaded here.
     */
    @Override
    public void draw(Canvas canvas) {
        if (mIcon.getBackground() == null) {
            Object info = getTag();
            if (info != null && info instanceof ShortcutInfo) {
                if (launcher != null) {
                    ShortcutInfo item = (ShortcutInfo) info;
                    // reload the icon as long as no background has been applied
                    setIconDrawable(item.getIcon(mContext, launcher.getIconCache()), item.getIconBitmap());
                }
            }
        }
        super.draw(canvas);        
    }

    /**
     * Apply the data in <code>ShortcutInfo</code> to view.
     *
     * @param info
     */
    public void bindItem(Launcher launcher, ShortcutInfo info) {
        // The tag holds the item that draw, onDrop and toString read back.
        setTag(info);
        // Clearing the background first makes draw reload the icon until a background is set again
        // below.
        if (DeviceUtils.hasNewBackgroundApi()) {
            mIcon.setBackground(null);
        } else {
            mIcon.setBackgroundDrawable(null);
        }
        Drawable icon = info.getIcon(mContext, launcher.getIconCache());
        setIconDrawable(icon, info.getIconBitmap());
        setTitle(info.title);

        // An icon whose intrinsic width differs from the default size is drawn unscaled and
        // centred on a background; a null icon takes the default branch.
        if (icon != null && icon.getIntrinsicWidth() != BitmapUtils.defaultIconSize) {
            mIcon.setBackgroundResource(R.drawable.google_app_bg);
            mIcon.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            mIcon.setScaleType(iconScaleType);
        }
        // Only sets the indicator; a non-new item doesn't clear it here.
        if (info.isNew())
            setNewIndicator(true);
        
        launcher.bindAppMessage(this, info.getComponentName());
        
        // Loaded once per view; rebinding reuses the same animation objects.
        if (enterAnimation == null) {
            enterAnimation = AnimationUtils.loadAnimation(launcher, R.anim.folder_creation_bg_enter);
            exitAnimation = AnimationUtils.loadAnimation(launcher, R.anim.folder_creation_bg_exit);
        }
        // Stored last, so draw's reload stays off until the first bind completes.
        this.launcher = launcher;
    }

    /**
     * Returns the item's cached view for this parent when there is one. Otherwise it sets up ic,
     * or a newly inflated view when ic is null, binds it and caches it on the item. A cached view
     * is rebound only if its icon view has no drawable.
     */
    public static ShortcutIcon obtainIcon(int layout, Launcher launcher,
            ViewGroup parent, ShortcutInfo item, ShortcutIcon ic) {
        ShortcutIcon icon = item.getBuddyIconView(parent);
        if (icon == null) {
            ShortcutIcon newIcon = ic;
            if (newIcon == null) {
                newIcon = (ShortcutIcon)LayoutInflater.from(launcher).inflate(layout, parent, false);
            }
            newIcon.setupLayout(launcher.getApplicationContext(), parent);
            newIcon.bindItem(launcher, item);
            item.setBuddyIconView(newIcon, parent);
            icon = newIcon;
        } else {
            if (icon.getIconView() != null && icon.getIconView().getDrawable() == null) {
                icon.bindItem(launcher, item);
            }
        }
        return icon;
    }
    
    /**
     * Same lookup as the overload above, but always inflates when no view is cached.
     */
    public static ShortcutIcon obtainIcon(int layout,
            Launcher launcher, ViewGroup parent, ShortcutInfo item) {
        ShortcutIcon icon = item.getBuddyIconView(parent);
        if (icon == null) {
            icon = (ShortcutIcon)LayoutInflater.from(launcher).inflate(layout, parent, false);
            icon.setupLayout(launcher.getApplicationContext(), parent);
            icon.bindItem(launcher, item);
            item.setBuddyIconView(icon, parent);
        } else {
            if (icon.getIconView() != null && icon.getIconView().getDrawable() == null) {
                icon.bindItem(launcher, item);
            }
        }
        return icon;
    }

    /**
     * Picks layout params, interactivity and title style from the parent type. AbsListView parents
     * get fixed cell-size params, no focus or clicks, and a hidden title in folder style. Other
     * parents get MATCH_PARENT params with a visible workspace-styled title. newLp stays null when
     * the existing params already fit, so setLayoutParams runs only on a real change.
     */
    protected void setupLayout(Context context , ViewGroup parent) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        ViewGroup.LayoutParams newLp = null;
        Resources resources = context.getResources();
        int shadowColor;
        if (parent instanceof AbsListView) {
            int cellWidth = ResConfig.getCellWidth();
            int cellHeight = ResConfig.getCellHeight();
            if (lp == null) {
                lp = newLp = new AbsListView.LayoutParams(cellWidth, cellHeight);
            } else if (lp.width != cellWidth || lp.height != cellHeight) {
                lp.width = cellWidth;
                lp.height = cellHeight;
                newLp = lp;
            }
            // A list parent needs its own params class; other params are copied into one with the
            // same size.
            if (!(lp instanceof AbsListView.LayoutParams)) {
                lp = newLp = new AbsListView.LayoutParams(lp);
            }
            setFocusable(false);
            if (DeviceUtils.hasAlphaFix()) {
                setAlpha(1f);
                setTitleAlpha(1f);
            }
            setClickable(false);
            setLongClickable(false);
            setTitleVisible(false);
            titleView.setTextAppearance(context, R.style.WorkspaceIconTitle_folder);
            shadowColor = resources.getColor(R.color.folder_icon_title_text_shadow);
            
            if (DeviceUtils.useFolderTitleColor()) {
                setTitleColor(resources.getColor(R.color.folder_icon_title_text));
            }
        } else {
            if (lp == null) {
                lp = newLp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else if (lp.width != ViewGroup.LayoutParams.MATCH_PARENT || 
                    lp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                lp.height = lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                newLp = lp;
            }            
            // Inside a CellLayout, params must be CellLayoutParams; other parents keep the plain
            // MATCH_PARENT params.
            if (parent instanceof CellLayout && !(lp instanceof CellLayoutParams)) {
                lp = newLp = new CellLayoutParams(lp);
            }
            setFocusable(true);
            setTitleVisible(true);            
            titleView.setTextAppearance(context, R.style.WorkspaceIconTitle);
            setTitleTopPadding(resources.getDimensionPixelSize(ResConfig.getIconTitlePaddingBottomId()));
            shadowColor = resources.getColor(R.color.icon_title_text_shadow);
            setTitleColor(resources.getColor(R.color.icon_title_text)); 
        }
        
        if (newLp != null) {
            setLayoutParams(newLp);
        }
        // Shadow radius and offsets are read from dimension resources as raw floats.
        resources.getValue(R.dimen.workspace_icon_text_shadow_radius, typedValue, true);
        float shadowRadius = typedValue.getFloat();
        resources.getValue(R.dimen.workspace_icon_text_shadow_dx, typedValue, true);
        float shadowDx = typedValue.getFloat();
        resources.getValue(R.dimen.workspace_icon_text_shadow_dy, typedValue, true);
        float shadowDy = typedValue.getFloat();
        titleView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconScaleType = mIcon.getScaleType();
        folderCreationBg = (ImageView) findViewById(R.id.icon_folder_creation_bg);
        
        if (folderCreationBg != null) {
            final Drawable drawable = FolderIcon.getCreationBackground(mContext);
            if (drawable != null) {
                folderCreationBg.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Locked icons refuse drops; every other drop check goes through isDropTarget.
     */
    @Override
    public boolean isDropEnabled() {
        return !isLocked();
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        return isDropTarget(d);
    }

    /**
     * Every drag entering over an application or shortcut starts the enter animation, and
     * invalidate redraws the icon.
     */
    @Override
    public void onDragEnter(DragObject d) {
        if (isDropTarget(d)) {
            folderCreationBg.startAnimation(enterAnimation);
            invalidate();
        } 
    }

    @Override
    public void onDragOver(DragObject d) {
    }

    @Override
    public void onDragExit(DragObject d) {
        if (isDropTarget(d)) {
            folderCreationBg.startAnimation(exitAnimation);
            invalidate();
        }
    }

    /**
     * Only applications and shortcuts whose item id isn't -1 qualify; other items and ids get no
     * animation and no drop.
     */
    private boolean isDropTarget(DragObject dragObject) {
        boolean isShortcutOrUseInfo = (dragObject.getDragInfo().itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION || dragObject.getDragInfo().itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT);
        
        return (isShortcutOrUseInfo && dragObject.getDragInfo().id != -1L);
    }
    
    @Override
    public DropTarget getDropTargetFor(DragObject d) {
        // Has no nested targets, so it returns null.
        return null;
    }

    /**
     * A qualifying item dropped here is passed to the workspace with this icon's item. DragController
     * asks acceptDrop on every move too, so the workspace is called here, on the drop only.
     */
    @Override
    public boolean onDrop(DragObject d) {
        boolean accept = false;
        if (isDropTarget(d)) {
            accept = true;
            folderCreationBg.startAnimation(exitAnimation);
            // The workspace receives the drag and this icon's item; this needs bindItem to have
            // run so launcher and the tag are set.
            launcher.getWorkspace().onItemDropped(d, (ShortcutInfo) getTag());
        }
        return accept;
    }
    
    @Override
    public String toString() {
        return super.toString() + "("
                + (getTag() instanceof ShortcutInfo ? ((ShortcutInfo)getTag()).title : "null") + ")";
    }

    @Override
    public void onDropCompleted() {
    }
    
    /** {@inheritDoc} */
    @Override
    public void getHitRect(Rect outRect) {
        // Inside a CellLayout only the hit area's horizontal span counts, at full height. Example:
        // left 100, hit area left 10 and width 50 gives x 110 to 160.
        if (getParent() instanceof CellLayout) {
            outRect.set(mLeft + hitArea.getLeft(), 
                    mTop, 
                    mLeft + hitArea.getWidth() + hitArea.getLeft(), 
                    mBottom);
        } else {
            super.getHitRect(outRect);
        }
    }
    
    /** {@inheritDoc} */
    @Override
    public void getLocationInWindow(int[] location) {
        // In legacy mode inside a DropableGridView, the location is found by summing positions up
        // the parent chain. Other views use the framework.
        if (DeviceUtils.isLegacyLocation() && getParent() instanceof DropableGridView) {
            if (location == null || location.length < 2) {
                throw new IllegalArgumentException("location must be an array of "
                        + "two integers");
            }

            location[0] = mLeft;
            location[1] = mTop;

            // Each ancestor adds its offset and subtracts its scroll, up to the first parent that
            // is not a View.
            ViewParent viewParent = mParent;
            while (viewParent instanceof View) {
                final View view = (View)viewParent;
                location[0] += view.getLeft() - view.getScrollX();
                location[1] += view.getTop() - view.getScrollY();
                viewParent = view.getParent();
            }
        } else {
            super.getLocationInWindow(location);
        }
    }
}
