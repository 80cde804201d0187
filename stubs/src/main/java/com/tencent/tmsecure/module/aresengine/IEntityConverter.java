package com.tencent.tmsecure.module.aresengine;

/**
 * Part of the stand-in for the spam-filter SDK's interception engine (com.tencent.tmsecure), which
 * no package registry serves: 
 * turns what a monitor reports into what the filter keeps.
 */
public interface IEntityConverter {
    SmsEntity convert(SmsEntity sms);

    CallLogEntity convert(CallLogEntity call);
}
