/*
 * Overlay holding a grid of tools at most once at a time: show inflates it and adds it to the
 * launcher's drag layer, and hide removes it. The static instance is the only record of whether it
 * is showing. Touches outside its container close it.
 */
package com.android.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.miui.selterix.R;

public class ToolboxView extends LinearLayout {
    /**
     * Non-null exactly while the overlay is attached; show and hide are the only writers.
     */
    private static ToolboxView instance;
    private GridView toolsGrid;
    private LinearLayout mContainer;
    private ToolboxAdapter adapter;
	/**
	 * Runs after the View constructor, so getContext already returns the inflating context.
	 */
	Launcher launcher = LauncherApplication.getLauncher(getContext());

	public ToolboxView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		toolsGrid = (GridView) findViewById(R.id.tools_container);
		mContainer = (LinearLayout)findViewById(R.id.container );
		
		// One column fewer than the workspace's cell count; e.g. 4 cells give 3 columns.
		toolsGrid.setNumColumns(ResConfig.getCellCountX() - 1);
		
		adapter = new ToolboxAdapter(this);

		toolsGrid.setAdapter(adapter);
		toolsGrid.setOnItemClickListener(new ToolboxItemClickListener(this));
		
	}

	/**
	 * A second call while showing does nothing.
	 */
	public static void show(Context context) {
		if (instance == null) {
			instance = (ToolboxView) LayoutInflater.from(context).inflate(R.layout.toolbox_gridview, null); 
			instance.launcher.getDragLayer().addView(instance);
		}
	}

	/**
	 * Returns whether an overlay was showing, so callers can tell if a hide consumed their action.
	 */
	public static boolean hide() {
        boolean present = false;
		if (instance != null) {
		    present = true;
			instance.launcher.getDragLayer().removeView(instance);
			instance = null;
		}
		return present;
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch outside mContainer closes the overlay; the event still goes to the superclass.
        if(!AppUtils.isEventInView(mContainer, event))
        {
            hide();
        }
        return super.onTouchEvent(event);
    }
}
