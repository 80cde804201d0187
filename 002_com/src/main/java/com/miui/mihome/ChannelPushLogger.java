/*
 * Sends push-channel log messages to Android's debug log under one shared tag, with b taking the
 * form that also logs a throwable and its stack trace.
 */
package com.miui.mihome;

import android.util.Log;

class ChannelPushLogger implements com.xiaomi.channel.a.d.c {
    final MiHomeApplication app;

    ChannelPushLogger(MiHomeApplication application) {
        this.app = application;
    }

    @Override
    public void b(String msg, Throwable tr) {
        Log.d("CHANNELPUSH", msg, tr);
    }

    @Override
    public void log(String msg) {
        Log.d("CHANNELPUSH", msg);
    }
}
