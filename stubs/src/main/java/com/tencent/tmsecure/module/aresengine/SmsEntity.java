package com.tencent.tmsecure.module.aresengine;

/**
 * Part of the stand-in for the spam-filter SDK's interception engine (com.tencent.tmsecure), which
 * no package registry serves: 
 * an incoming message.
 */
public class SmsEntity extends TelephonyEntity {
    public String body;
    /** 0 for a plain SMS. */
    public int protocolType;

    public SmsEntity() {
    }

    public SmsEntity(SmsEntity other) {
        super(other);
        this.body = other.body;
        this.protocolType = other.protocolType;
    }
}
