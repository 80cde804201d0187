package com.tencent.tmsecure.module.aresengine;

/**
 * Part of the stand-in for the spam-filter SDK's interception engine (com.tencent.tmsecure), which
 * no package registry serves: 
 * the recent callers.
 */
public interface ILastCallLogDao {
    boolean contains(String phoneNum);

    void update(CallLogEntity callLogEntity);
}
