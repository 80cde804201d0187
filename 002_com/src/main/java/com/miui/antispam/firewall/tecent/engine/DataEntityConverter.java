/*
 * Gives the engine a new SmsEntity or CallLogEntity, built by its copy constructor from each
 * argument, in place of the argument itself.
 */
package com.miui.antispam.firewall.tecent.engine;

import com.tencent.tmsecure.module.aresengine.CallLogEntity;
import com.tencent.tmsecure.module.aresengine.IEntityConverter;
import com.tencent.tmsecure.module.aresengine.SmsEntity;

public class DataEntityConverter implements IEntityConverter {
    @Override
    public SmsEntity convert(SmsEntity sms) {
        SmsEntity copy = new SmsEntity(sms);
        return copy;
    }

    @Override
    public CallLogEntity convert(CallLogEntity call) {
        CallLogEntity copy = new CallLogEntity(call);
        return copy;
    }
}
