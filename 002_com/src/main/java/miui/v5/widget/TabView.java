/*
 * A centred LinearLayout showing one ActionBar tab as a single inflated title view with the tab
 * text and a trailing icon, styled by the tab style attribute and the owner's background.
 */
package miui.v5.widget;

import android.app.ActionBar.Tab;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.selterix.R;

public class TabView extends LinearLayout {
	final TabContainerLayout owner;
	private TextView titleView;
    private Tab tab;
	
	public TabView(TabContainerLayout owner, Context context, Tab tab) {
		super(context,null,R.attr.v5_tab_style);
		this.owner = owner;
		setGravity(Gravity.CENTER);
        this.tab = tab;
        update();
	}
	
	@Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Use the fixed tab width of the container when one is set.
        super.onMeasure(owner.tabWidth > 0 ? MeasureSpec.makeMeasureSpec(owner.tabWidth, MeasureSpec.EXACTLY) : widthMeasureSpec,
                heightMeasureSpec);
    }
	
	public void update(){
		final int index = owner.tabIndex;
		// owner.tabIndex is used as a background resource id; 0 leaves the current background
		// unchanged.
		if(index != 0){
			setBackgroundResource(index);
		}
        final Tab tab = this.tab;
        final Drawable icon = tab.getIcon();
        final CharSequence text = tab.getText();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The title view is inflated once, so repeated update calls only refresh text and icon.
        if(titleView == null){
	        titleView = (TextView)inflater.inflate(R.layout.v5_tab_text, this, false);
	        titleView.setShadowLayer(10, 0, 5, getResources().getColor(R.color.v5_title_text_shadow_light));
	        addView(titleView);
        }
        titleView.setText(text);
        titleView.setCompoundDrawablesRelative(null,null,icon,null);
        // Left padding equal to the icon width balances the icon at the end, keeping the text
        // centred.
        titleView.setPadding(icon != null?icon.getIntrinsicWidth():0, 0, 0, 0);
	}
	
	public Tab getTab(){
		return this.tab;
	}

}
