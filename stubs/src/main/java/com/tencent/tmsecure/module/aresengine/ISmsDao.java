package com.tencent.tmsecure.module.aresengine;

/**
 * Part of the stand-in for the spam-filter SDK's interception engine (com.tencent.tmsecure), which
 * no package registry serves: 
 * where a blocked message is written; returns the row id or -1.
 */
public interface ISmsDao<T extends SmsEntity> {
    long insert(T sms, FilterResult filterResult);
}
