/*
 * Adapter that draws the picker's launchable apps as icon-and-label rows, reading each row's item
 * from the picker's shared list and package manager.
 */
package com.miui.home.main;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher2.R;

import java.util.List;

class AppListAdapter extends ArrayAdapter<ResolveInfo> {
    final AppPicker appPicker;
    private LayoutInflater mInflater;

    public AppListAdapter(AppPicker picker, Context paramContext, int paramInt, List<ResolveInfo> paramList) {
       super(paramContext, paramInt, paramList);
       this.appPicker = picker;
       mInflater = LayoutInflater.from(paramContext);
    }

    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
       // Reuses a recycled row when one is given and inflates a new row only when none exists.
       if (paramView == null)
           paramView = mInflater.inflate(R.layout.app_list_item_row, paramViewGroup, false);
       // A null item is the trailing "no app" entry the picker appends, so it gets no icon and a
       // fixed text from resources instead of a label.
       ResolveInfo resolveInfo = this.appPicker.mAllApps.get(paramInt);
       ImageView imageView = (ImageView)paramView.findViewById(R.id.appQuickLaunch_AppImg);
       TextView textView = (TextView)paramView.findViewById(R.id.appQuickLaunch_AppName);
       imageView.setImageDrawable((resolveInfo == null)?null:resolveInfo.loadIcon(this.appPicker.mPackageManager));
       if( resolveInfo != null ) {
           textView.setText(resolveInfo.loadLabel(this.appPicker.mPackageManager));
       } else {
           textView.setText(R.string.no_response_activity);
       }
       return paramView;
  }

}
