package com.xiaomi.xmsf.account;

import normerio.miui.net.ICloudManagerResponse;

final class ServiceCallbackRecord {
    public final ActivateService.EVENT event;
    public final BinderDeathRecipient recipient;
    public final ICloudManagerResponse response;

    ServiceCallbackRecord(ActivateService.EVENT paramEVENT, ICloudManagerResponse paramICloudManagerResponse,
                          BinderDeathRecipient paramBinderDeathRecipient)
    {
        this.event = paramEVENT;
        this.response = paramICloudManagerResponse;
        this.recipient = paramBinderDeathRecipient;
    }
}
