/*
 * Builds the launcher's quick-toggle row: four toggle icons from the first four saved toggle ids
 * and a fifth arrow item that opens a QuickSwitchDetail grid. Clicks and long clicks on tagged
 * items go to QuickSwitchController. The controller reports changes through onSwitchChanged, and
 * only the matching view redraws. QuickSwitch passes itself to the detail view as its view
 * factory, and the isDetail branch of createQuickSwitchItem builds text-with-icon items. All
 * touches are intercepted while the launcher is in normal editing.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherApplication;
import com.android.launcher2.ResConfig;
import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.List;

public class QuickSwitch extends LinearLayout implements View.OnClickListener, View.OnLongClickListener,
        DetailActionListener {

    private Launcher mLauncher;

    QuickSwitchController mToggleManager;
    /**
     * buildViews reads indexes 0 to 3, so this list must hold at least four ids.
     */
    ArrayList<Integer> mToggleIDs;
    
    /**
     * Holds only the four row toggles, not the arrow; the refresh methods unbox each view's tag,
     * so every view here needs an Integer tag.
     */
    List<View> mToggleItems = new ArrayList<View>();

    private static final int ITEM_COUNT_PER_ROW = 5;
    
    private QuickSwitch(Context context, QuickSwitchController toggleManager) {
        super(context);
        
        mLauncher = LauncherApplication.getLauncherApp(context.getApplicationContext()).getLauncher();
        
        mToggleManager = toggleManager;
        mToggleIDs = QuickSwitchController.loadSwitchIds(context);
        
        // The listener is registered before buildViews, so state callbacks reach this view from
        // the start.
        mToggleManager.setListener(this);
        setOrientation(LinearLayout.VERTICAL);
        buildViews();
    }

    public QuickSwitch(Context context) {
        this(context, new QuickSwitchController(context));
    }

    boolean mIsDetailMode, mIsDetailModeShowing;

    private void buildViews() {
        Resources res = mLauncher.getResources();

        /*
         * make quickswitch paddings like hotseat.
         */
        int cellWidth = ResConfig.getCellWidth();
        int hotseatPadding = res.getDimensionPixelSize(ResConfig.getHotSeatPaddingSideId());
        // Centres the first icon inside a hotseat cell, e.g. screen 1080, side padding 20, 4
        // columns, cell 200: (1040 / 4 - 200) / 2 + 20 = 50.
        int left = ((ResConfig.getScreenWidth() - 2 * hotseatPadding) / ResConfig.getCellCountX() - cellWidth) / 2
                + hotseatPadding;
        int transparentEdgeSize = Utils.getTransparentEdge(Resources.getSystem().getDisplayMetrics().densityDpi);
        int offset = res.getDimensionPixelSize(R.dimen.launcher_system_buttons_offset);
        int paddingLeft = offset + left + transparentEdgeSize;

        setPadding(paddingLeft, 0, paddingLeft, 0);

        LinearLayout linearLayout1 = createLinearLayout();
        linearLayout1.setBackgroundResource(R.drawable.quick_item_container);
        addView(linearLayout1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        for (int i = 0; i < 4; i++) {

            View imageView = createQuickSwitchItem(mToggleIDs.get(i), false);
            // The first item gets a left-edge background, replacing the quick_item background set
            // in createQuickSwitchItem.
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.quick_item_left);
            }
            linearLayout1.addView(imageView);
            mToggleItems.add(imageView);
        }
        
        // Id -1 gives the arrow no tag and no shared click listener, so it gets its own listener
        // and stays out of mToggleItems.
        View th = createQuickSwitchItem(-1, false);
        th.setBackgroundResource(R.drawable.quick_item_right);
        setDrawableToItemView(th, mContext.getResources().getDrawable(R.drawable.arrow_up), false);
        linearLayout1.addView(th);
        th.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreView();
            }

        });
        // init toggle states
        refreshAllViewState(mToggleItems);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mLauncher.isInNormalEditing()) {
            // Returning true keeps child toggles from receiving touches during editing.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    final void showMoreView() {
        // Prevents stacking a second detail view over one already shown.
        if (QuickSwitchDetail.isShowing()) {
            return;
        }
        QuickSwitchDetail view = (QuickSwitchDetail) LayoutInflater.from(mContext).inflate(R.layout.quick_switch_detail_view, null);
        view.setViewFactory(this);
        view.populateGrid();
        view.show();
    }

    private LinearLayout createLinearLayout() {
        LinearLayout l = new LinearLayout(mContext);
        // Weight sum 5 matches the four toggles plus the arrow, each with weight 1.
        l.setWeightSum(5);
        return l;
    }

    public View createQuickSwitchItem(int toggleId, boolean isDetail) {
        View view;
        if (isDetail) {
            FrameLayout layout = new FrameLayout(mContext);
            view = layout;
            TextView text = new TextView(mContext);
            layout.addView(text, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_HORIZONTAL));
            text.setGravity(Gravity.CENTER);
            // A negative id leaves the label blank.
            if (toggleId >= 0) {
                text.setText(QuickSwitchController.getName(toggleId));
            }
            text.setTextColor(Color.rgb(98, 98, 110));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else {
            ImageView image = new ImageView(mContext);
            view = image;
            image.setScaleType(ImageView.ScaleType.CENTER);
        }

        if (toggleId >= 0) {
            view.setTag(toggleId);
            view.setOnClickListener(this);
        }
        view.setBackgroundResource(R.drawable.quick_item);
        // Width 0 with weight 1 gives every item an equal share of the parent's weight sum.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                LayoutParams.MATCH_PARENT, 1.0f);
        lp.gravity = Gravity.CENTER;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * ImageView only has an image drawable, so the text is ignored for it
     */
    private void setDrawableToItemView(View view, Drawable drawable, boolean enable) {
        // Child 0 is the TextView added in createQuickSwitchItem; both states use white text, and
        // only the alpha differs (1 versus 0.2).
        if (view instanceof FrameLayout) {
            TextView tv = (TextView) ((FrameLayout) view).getChildAt(0);
            if (enable) {
                tv.setTextColor(Color.WHITE);
                tv.setAlpha(1f);
            } else {
                tv.setTextColor(Color.WHITE);
                tv.setAlpha(0.2f);
            }
            tv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

        } else {
            ((ImageView) view).setImageDrawable(drawable);
        }
    }

    // refresh the state of every toggle view
    public void refreshAllViewState(List<View> viewList) {
        for (int i = 0; i < viewList.size(); i++) {
            View view = (View) viewList.get(i);
            // A view without an Integer tag would throw here when it is unboxed.
            int Id = (Integer) view.getTag();
            setDrawableToItemView(view, QuickSwitchController.getImageDrawable(mContext, Id),
                    QuickSwitchController.getEnableState(Id));
        }
    }

    // refresh the view of a single toggle
    public void refreshViewState(int emptyId, List<View> viewList) {
        for (int i = 0; i < viewList.size(); i++) {
            View view = (View) viewList.get(i);
            int Id = (Integer) view.getTag();
            // Stops at the first view with this id, so a later duplicate is not refreshed.
            if (emptyId == Id) {
                setDrawableToItemView(view, QuickSwitchController.getImageDrawable(mContext, emptyId),
                        QuickSwitchController.getEnableState(emptyId));
                break;
            }
        }
    }

    @Override
    public void onSwitchChanged(int toggleId) {
        refreshViewState(toggleId, mToggleItems);
    }

    @Override
    public void onClick(View v) {

        Integer itemTag = (Integer) v.getTag();

        // Untagged views, such as the arrow, are ignored.
        if (itemTag != null) {
            mToggleManager.handleClick(itemTag);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        Integer itemTag = (Integer) v.getTag();

        return itemTag != null ? mToggleManager.handleLongClick(itemTag) : false;

    }
}
