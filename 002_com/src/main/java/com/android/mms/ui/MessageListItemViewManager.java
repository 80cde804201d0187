/*
 * Holds static pools of message list item views that can be reused instead of inflated again. A
 * background task fills the bubble pool with five inflated item views, and getPreloadView takes
 * them out one at a time from the front. Three other pools, selected by the codes 1, 2 and 3, are
 * filled by callers through addMessageListItemCardLayoutView and drained by
 * getMessageListItemCardLayoutView. destoryViews empties all four pools at once.
 */
package com.android.mms.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.android.mms.R;
import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.common.library.thread.ThreadPool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ming.annotation.MiuiLiteHook;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class MessageListItemViewManager {
    public static final int LISTVIEW_TYPE_BUBBLE = 2;
    public static final int LISTVIEW_TYPE_LIST = 1;
    /**
     * These codes choose the pool: 1 is the card list, 2 the no-card list and 3 the file-share
     * list.
     */
    public static final int MESSAGE_ITEM_CARD_BODY = 1;
    public static final int MESSAGE_ITEM_FILE_SHARE = 3;
    public static final int MESSAGE_ITEM_NO_CARD_BODY = 2;
    private static final int sPreloadViewMaxCount = 5;
    static List<View> sBubbleItemViewList = new ArrayList();
    private static List<View> sMessageListItemCardLayoutView = new ArrayList();
    private static List<View> sMessageListItemFileShareLayoutView = new ArrayList();
    private static List<View> sMessageListItemNoCardLayoutView = new ArrayList();

    // Inflates bubble item views on a background thread so they can be reused later.
    public static void doItemViewPreload(Activity activity) {
        // The weak reference keeps the queued task from holding the activity; if it is gone by
        // then, get returns null and nothing is inflated.
        final WeakReference<Activity> mActivity = new WeakReference(activity);
        ThreadPool.runOnPool(new Runnable() {
            @Override
            public void run() {
                // Holding the same lock as getPreloadView and destoryViews makes a reader wait
                // until all five views are added.
                synchronized (MessageListItemViewManager.sBubbleItemViewList) {
                    Context mContext = (Context) mActivity.get();
                    if (CommonConstants.IS_DEBUG) {
                        Log.i("MessageListItemViewManager", "myContext = " + mContext);
                    }
                    if (mContext != null) {
                        // Inflating with a null root and attachToRoot false gives views with no
                        // parent, so any list can attach them later.
                        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
                        // Each call appends five more views, so two calls before any are taken
                        // leave ten in the pool.
                        for (int i = 0; i < 5; i++) {
                            MessageListItemViewManager.sBubbleItemViewList.add(inflater.inflate(R.layout.message_list_item_layout, null, false));
                        }
                    }
                }
            }
        });
    }

    /**
     * The activity argument is not used. It returns null when the pool is empty, so the caller
     * must then inflate its own view.
     */
    public static View getPreloadView(Activity activity) {
        View ret = null;
        synchronized (sBubbleItemViewList) {
            if (sBubbleItemViewList != null && sBubbleItemViewList.size() > 0) {
                ret = sBubbleItemViewList.remove(0);
            }
        }
        return ret;
    }

    public static void destoryViews(Activity activity) {
        synchronized (sBubbleItemViewList) {
            sBubbleItemViewList.clear();
            sMessageListItemCardLayoutView.clear();
            sMessageListItemNoCardLayoutView.clear();
            sMessageListItemFileShareLayoutView.clear();
        }
    }

    /**
     * Any other type, or an empty pool, gives null. For example, type 2 with two pooled views
     * returns the first and leaves one.
     */
    public static View getMessageListItemCardLayoutView(int type) {
        if (type == 1) {
            if (sMessageListItemCardLayoutView.size() > 0) {
                return sMessageListItemCardLayoutView.remove(0);
            }
        } else if (type == 2) {
            if (sMessageListItemNoCardLayoutView.size() > 0) {
                return sMessageListItemNoCardLayoutView.remove(0);
            }
        } else if (type == 3 && sMessageListItemFileShareLayoutView.size() > 0) {
            return sMessageListItemFileShareLayoutView.remove(0);
        }
        return null;
    }

    public static void addMessageListItemCardLayoutView(View view, int type) {
        // Null views and unknown types are dropped without error.
        if (view != null) {
            if (type == 1) {
                sMessageListItemCardLayoutView.add(view);
            } else if (type == 2) {
                sMessageListItemNoCardLayoutView.add(view);
            } else if (type == 3) {
                sMessageListItemFileShareLayoutView.add(view);
            }
        }
    }
}
