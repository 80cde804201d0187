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

  public SearchAppIcon(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    boolean bool = false;
    this.pressedOrFocused = bool;
    this.maskColor = getResources().getColor(R.color.folder_foreground_mask);
  }

  public static SearchAppIcon createFromInfo(Launcher paramLauncher, SearchAppItemInfo paramSearchAppItemInfo)
  {
    // Inflated without a parent; the caller adds the icon to its container.
    SearchAppIcon localSearchAppIcon = (SearchAppIcon)LayoutInflater.from(paramLauncher).inflate(R.layout.search_app_icon, null);
    TextView localTextView = (TextView)localSearchAppIcon.findViewById(R.id.title);
    localTextView.setText(paramSearchAppItemInfo.getTitle());
    localTextView.setCompoundDrawablesWithIntrinsicBounds(null, paramSearchAppItemInfo.loadIcon(paramLauncher, paramLauncher.getIconCache()), null, null);
    // The item info is kept as the tag so handlers can get it back from the view.
    localSearchAppIcon.setTag(paramSearchAppItemInfo);
    return localSearchAppIcon;
  }

  protected void drawableStateChanged()
  {
    int[] arrayOfInt = getDrawableState();
    // Pressed takes priority; otherwise the icon counts as focused only while its window also has
    // focus.
    boolean bool1 = StateSet.stateSetMatches(PRESSED_STATE_SET, arrayOfInt);
    boolean bool2 = false;
    if (!bool1)
    {
      bool2 = StateSet.stateSetMatches(FOCUSED_WINDOW_FOCUSED_STATE_SET, arrayOfInt);
    }
    else
    {
      bool2 = true;
    }
    // Redraws only when the flag flips, since drawChild reads it to decide on the mask.
    if (this.pressedOrFocused != bool2)
    {
      this.pressedOrFocused = bool2;
      invalidate();
    }
    super.drawableStateChanged();
  }

  protected boolean drawChild(Canvas paramCanvas, View paramView, long paramLong)
  {
    // The child is drawn first so the mask lands on top of it.
    boolean bool = super.drawChild(paramCanvas, paramView, paramLong);
    paramCanvas.save();
    if ((DeviceUtils.isPressMaskEnabled()) && (this.pressedOrFocused))
      paramCanvas.drawColor(this.maskColor, PorterDuff.Mode.SRC_ATOP);
    paramCanvas.restore();
    return bool;
  }
}
