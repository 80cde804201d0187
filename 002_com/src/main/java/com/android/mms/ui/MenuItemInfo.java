/*
 * Plain holder for a menu item's name and icon resource ids and for whether the item is enabled.
 */
package com.android.mms.ui;

class MenuItemInfo {
   public boolean enabled;
   public int iconRes;
   public int nameRes;

   public MenuItemInfo(final int nameRes, final int iconRes, final boolean enabled) {
      this.nameRes = nameRes;
      this.iconRes = iconRes;
      this.enabled = enabled;
   }
}
