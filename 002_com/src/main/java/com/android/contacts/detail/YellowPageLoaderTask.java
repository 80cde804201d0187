/*
 * Goes through the contact's phone numbers and stops at the first number whose query result is
 * mobile. For that entry it loads module lists twice and posts each list to the fragment. The
 * fragment can therefore receive two posts for the same entry id.
 */
package com.android.contacts.detail;

import com.miui.yellowpage.base.model.ModuleItem;
import com.miui.yellowpage.base.net.ModuleLoader;
import miui.provider.yellowpage.YellowPageQuery;
import miui.provider.yellowpage.model.YellowPageItem;

import java.util.ArrayList;
import java.util.Map;

class YellowPageLoaderTask implements Runnable {
    final ContactDetailFragment fragment;

    YellowPageLoaderTask(ContactDetailFragment contactDetailFragment) {
        this.fragment = contactDetailFragment;
    }

    @Override
    public void run() {
        if (this.fragment.mContactData != null) {
            // 只处理第一个符合条件的号码
            Map<String, Long> handset = this.fragment.mContactData.getPhoneNumbers();
            if (handset != null && handset.size() > 0) {
                for (String number : handset.keySet()) {
                    YellowPageItem item = YellowPageQuery.queryByNumber(this.fragment.mContext, number, false);
                    if (item != null && item.isMobile()) {
                        // The list from the first load, with the flag false, is posted only when
                        // it is non-empty.
                        ArrayList<ModuleItem> services = ModuleLoader.load(this.fragment.mContext,
                                item.getEntryId(), item.getTitle(), false);
                        if (services != null && services.size() > 0) {
                            this.fragment.postYellowPageData(item.getEntryId(), services);
                        }

                        // The second load, with the flag true, is posted even when it is null or
                        // empty.
                        services = ModuleLoader.load(this.fragment.mContext, item.getEntryId(),
                                item.getTitle(), true);
                        this.fragment.postYellowPageData(item.getEntryId(), services);
                        break;
                    }
                }
            }
        }
    }
}
