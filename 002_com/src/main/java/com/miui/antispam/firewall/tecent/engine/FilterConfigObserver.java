/*
 * Rebuilds both the call and SMS filter configs whenever the observed contacts settings URI
 * changes, so QuietMode choices take effect while the service keeps running.
 */
package com.miui.antispam.firewall.tecent.engine;

import android.database.ContentObserver;
import android.os.Handler;

class FilterConfigObserver extends ContentObserver {

    final FilterService service;
    
    FilterConfigObserver(FilterService filterService,Handler handler){
        super(handler);
        service = filterService;
    }
    
    @Override
    public void onChange(boolean selfChange) {
       service.applyCallFilter();
       service.applySmsFilter();
    }
}
