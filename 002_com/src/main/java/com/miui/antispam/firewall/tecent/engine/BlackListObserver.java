/*
 * Resets the cached blacklist whenever the blacklist provider reports a change, through the
 * ContactCacheDao returned by the service's engine factor.
 */
package com.miui.antispam.firewall.tecent.engine;

import android.database.ContentObserver;
import android.os.Handler;

import com.miui.antispam.firewall.tecent.dao.ContactCacheDao;

class BlackListObserver extends ContentObserver {

    final FilterService service;

    BlackListObserver(FilterService filterService,Handler handler){
        super(handler);
        service = filterService;
    }
    
    @Override
    public void onChange(boolean selfChange) {
        // engineFactor stays null when the engine manager couldn't be obtained, and then there is
        // no cache to reset.
        if(service.engineFactor != null){
            ((ContactCacheDao)service.engineFactor.getBlackListDao()).reset();
        }
    }
}
