/*
 * Resets the KeywordCache obtained from the service's engine factor each time the firewall
 * keywords provider reports a change.
 */
package com.miui.antispam.firewall.tecent.engine;

import android.database.ContentObserver;
import android.os.Handler;

import com.miui.antispam.firewall.tecent.dao.KeywordCache;

class KeywordObserver extends ContentObserver {
    
    final FilterService service;

    KeywordObserver(FilterService filterService,Handler handler){
        super(handler);
        service = filterService;
    }
    
    @Override
    public void onChange(boolean selfChange) {
        // No factory exists if the engine manager couldn't be obtained, so there is nothing to
        // reset.
        if(service.engineFactor != null){
            ((KeywordCache)service.engineFactor.getKeyWordDao()).reset();
        }
    }
}
