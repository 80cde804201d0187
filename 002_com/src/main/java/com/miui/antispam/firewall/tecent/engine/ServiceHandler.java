/*
 * Runs FilterService's queued start requests on the looper it is given, which FilterService sets
 * to the main looper; each message's obj holds the start Intent, which is passed to
 * onHandleIntent.
 */
package com.miui.antispam.firewall.tecent.engine;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ServiceHandler extends Handler {
   final FilterService service;

   public ServiceHandler(FilterService filterService, Looper looper){
       super(looper);
       service = filterService;
   }
   
   @Override
   public void handleMessage(Message message){
       Intent intent = (Intent)message.obj;
       service.onHandleIntent(intent);
   }
}
