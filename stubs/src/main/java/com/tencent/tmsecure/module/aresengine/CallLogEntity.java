package com.tencent.tmsecure.module.aresengine;

/**
 * Part of the stand-in for the spam-filter SDK's interception engine (com.tencent.tmsecure), which
 * no package registry serves: 
 * a call; type 1 is incoming.
 */
public class CallLogEntity extends TelephonyEntity {
    public int type;

    public CallLogEntity() {
    }

    public CallLogEntity(CallLogEntity other) {
        super(other);
        this.type = other.type;
    }
}
