/*
 * Registers one ContactDataObserver on the system Contacts URI, without descendant notifications,
 * the first time it runs; later runs find the field set and do nothing.
 */
package com.miui.sync.contacts;

import android.os.Handler;
import android.provider.ContactsContract;

/**
 * 注册联系人数据监听类
 */
class RegisterContactObserverTask implements Runnable {
    final ContactsSyncHelper helper;


    RegisterContactObserverTask(ContactsSyncHelper contactsSyncHelper) {
        this.helper = contactsSyncHelper;
    }

    @Override
    public void run() {
        if (helper.contentObserver == null) {
            helper.contentObserver = new ContactDataObserver(helper, helper.mContext, new Handler(helper.mContext.getMainLooper()));
            helper.mContext.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, false,
                    helper.contentObserver);
        }
    }
}
