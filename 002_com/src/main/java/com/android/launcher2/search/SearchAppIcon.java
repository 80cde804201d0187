/*
 * Search result icon: a FrameLayout built from the search_app_icon layout, whose title view shows
 * the item's title with its icon above. It tracks from its drawable state whether it is pressed or
 * focused in a focused window. While that holds and the device allows press masks, it tints each
 * drawn child with a mask color.
 */
package com.android.launcher2.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.launcher2.Launcher;
import com.miui.selterix.R;
import com.xiaomi.common.library.utils.DeviceUtils;

public class SearchAppIcon extends FrameLayout
{
  private int maskColor;
  private boolean pressedOrFocused;

  public SearchAppIcon(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.pressedOrFocused = false;
    this.maskColor = getResources().getColor(R.color.folder_foreground_mask);
  }

  public static SearchAppIcon createFromInfo(Launcher launcher, SearchAppItemInfo info)
  {
    // The icon keeps its SearchAppItemInfo as its tag, so click handlers can read the item back
    // from the view.
    SearchAppIcon icon = (SearchAppIcon)LayoutInflater.from(launcher).inflate(R.layout.search_app_icon, null);
    TextView titleView = (TextView)icon.findViewById(R.id.title);
    titleView.setText(info.getTitle());
    titleView.setCompoundDrawablesWithIntrinsicBounds(null, info.loadIcon(launcher, launcher.getIconCache()), null, null);
    icon.setTag(info);
    return icon;
  }

  protected void drawableStateChanged()
  {
    int[] state = getDrawableState();
    // Pressed wins; focus only counts when the window also has focus.
    boolean pressed = StateSet.stateSetMatches(PRESSED_STATE_SET, state);
    boolean pressedOrFocusedNow = false;
    if (!pressed)
    {
      pressedOrFocusedNow = StateSet.stateSetMatches(FOCUSED_WINDOW_FOCUSED_STATE_SET, state);
    }
    else
    {
      pressedOrFocusedNow = true;
    }
    // Redraws only when the combined flag flips, so repeated state updates with the same result
    // trigger no invalidate.
    if (this.pressedOrFocused != pressedOrFocusedNow)
    {
      this.pressedOrFocused = pressedOrFocusedNow;
      invalidate();
    }
    super.drawableStateChanged();
  }

  protected boolean drawChild(Canvas canvas, View child, long drawingTime)
  {
    boolean drawn = super.drawChild(canvas, child, drawingTime);
    canvas.save();
    // SRC_ATOP paints the mask only over pixels already drawn, so transparent areas stay clear;
    // this runs after each child is drawn.
    if ((DeviceUtils.isPressMaskEnabled()) && (this.pressedOrFocused))
      canvas.drawColor(this.maskColor, PorterDuff.Mode.SRC_ATOP);
    canvas.restore();
    return drawn;
  }
}
