package com.tencent.tmsecure.module.aresengine;

/**
 * Part of the stand-in for the spam-filter SDK's interception engine (com.tencent.tmsecure), which
 * no package registry serves: 
 * what the engine knows of a call or a message.
 */
public class TelephonyEntity {
    public String phonenum;
    public long date;

    public TelephonyEntity() {
    }

    public TelephonyEntity(TelephonyEntity other) {
        this.phonenum = other.phonenum;
        this.date = other.date;
    }
}
