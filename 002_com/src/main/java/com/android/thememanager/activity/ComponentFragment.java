/*
 * Builds a scrollable list of component categories, one ComponentCategoryView per category title.
 * Each view holds the component flags together with their icon and background drawables. The
 * static tables are parallel: they are read by category index and by position within a row.
 * Entries for features the device lacks are removed from all lists together. The created views are
 * kept in mCates so onResume can refresh each one.
 */
package com.android.thememanager.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.thememanager.R;
import com.android.thememanager.ThemeConstants;
import com.android.thememanager.util.ThemeHelper;
import com.android.thememanager.view.ComponentCategoryView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import miui.mihome.app.BaseFragment;

public class ComponentFragment extends BaseFragment implements ThemeConstants {
    
    /**
     * Drives the category loop: each index here must have a row in each of the three tables below.
     */
    private static final int[] ComponentCategoryTitlesId = new int[]{
        R.string.component_category_ui
    };
    /**
     * Row i lists the component flags of category i. Position j of a row pairs with position j of
     * the matching icon and background rows.
     */
    private static final Long[][] ComponentFlags = new Long[][]{
        {
            4096L,    
            8L,
                2L,
                256L,    
                512L,    
                1024L,
                16L,
                2048L
        },
        new Long[0],
    };
    
    private static final Integer[][] ComponentIconsId = new Integer[][]{
        {
            R.drawable.component_wallpaper,
                R.drawable.component_lockstyle,
                R.drawable.component_mms,
                R.drawable.component_mmsnotifications,
                R.drawable.component_notifications,
                R.drawable.component_ringtone,
                R.drawable.component_text,
                R.drawable.component_wallpaper_lock,
        },
        new Integer[0],
    };
    
    /**
     * Holds one row, matching the single category title.
     */
    private static final Integer[][] ComponentBgsId = new Integer[][]{
        {
            R.drawable.component_wallpaper_bg,
                R.drawable.component_lockstyle_bg,
                R.drawable.component_mms_bg,    
                R.drawable.component_mmsnotifications_bg,
                R.drawable.component_notifications_bg,
                R.drawable.component_ringtone_bg,
                R.drawable.component_text_bg,
                R.drawable.component_wallpaper_lock_bg
        }
    };

    private ViewGroup mRoot;
    private final ArrayList<ComponentCategoryView> mCates = new ArrayList<ComponentCategoryView>();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = new ScrollView(getActivity());
        {
            // Cleared before rebuilding so that views from an earlier onCreateView are not
            // refreshed in onResume.
            mCates.clear();
            mRoot.addView(getComponentView());
        }
        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        
        for (ComponentCategoryView cate : mCates) {
            cate.refresh();
        }
    }
    
    private View getComponentView() {
        Activity activity = getActivity();
        LinearLayout list = new LinearLayout(activity);
        list.setId(android.R.id.list);
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        list.setOrientation(LinearLayout.VERTICAL);
        list.setGravity(Gravity.CENTER);
        // Bottom padding of 10 dp converted to pixels; at a density of 3.0 that is 30 px.
        list.setPadding(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics()));

        for (int i = 0; i < ComponentCategoryTitlesId.length; ++i) {
            List<Long> flags = new ArrayList<Long>();
            List<Integer> iconIds = new ArrayList<Integer>();
            ArrayList<Integer> bgIds = new ArrayList<Integer>();
            
            // Copied into new lists so the removals below leave the static tables untouched.
            Collections.addAll(flags, ComponentFlags[i]);
            Collections.addAll(iconIds, ComponentIconsId[i]);
            Collections.addAll(bgIds, ComponentBgsId[i]);
            
            if (!ThemeHelper.supportReplaceFont()) {
                // Boxed arguments make these calls remove(Object), which removes by value; a plain
                // int would be taken as an index. The text flag, icon and background are removed
                // together to keep positions aligned.
                flags.remove(Long.valueOf(16L));
                iconIds.remove(new Integer(R.drawable.component_text));
                bgIds.remove(new Integer(R.drawable.component_text_bg));
            }
            if (!ThemeHelper.supportReplaceAudioEffect()) {
                flags.remove(Long.valueOf(32768L));
                iconIds.remove(new Integer(0));
            }
            
            // A category whose flags were all removed adds no view.
            if (!flags.isEmpty()) {
                ComponentCategoryView ccv = (ComponentCategoryView) activity.getLayoutInflater().inflate(R.layout.component_category, null);
                ccv.setTitle(ComponentCategoryTitlesId[i]);
                ccv.setComponentItems(flags, iconIds, bgIds);
                list.addView(ccv);
        
                // Kept for the refresh in onResume.
                mCates.add(ccv);
            }
        }
        
        return list;
    }
}
