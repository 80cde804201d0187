/*
 * Plain holder for three strings: an app's icon, label and package name.
 */
package com.xiaomi.xmsf.payment;

public class AppInfo2
{
  public String mIcon;
  public String mLabel;
  public String packageName;
}
