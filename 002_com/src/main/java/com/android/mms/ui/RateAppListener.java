/*
 * On click, asks KitKatMmsSmsCompatibleUtils to request that this app, named by its package,
 * become the default SMS app, using the fragment's activity.
 */
package com.android.mms.ui;

import android.view.View;

import com.android.mms.MmsApp;
import com.xiaomi.mms.kitkat.KitKatMmsSmsCompatibleUtils;

class RateAppListener
    implements android.view.View.OnClickListener
{
    final ConversationListFragment2 host;

    RateAppListener(ConversationListFragment2 activityhost)
    {
        host = activityhost;
    }

    public void onClick(View view)
    {
        KitKatMmsSmsCompatibleUtils.requestChangeDefaultSms(host.mActivity,MmsApp.getApplication().getPackageName());
    }
}
