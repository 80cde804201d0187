/*
 * Immutable pairing of an event, the remote response waiting for it, and the death recipient
 * watching that response's binder; BinderDeathRecipient removes such records from eventResults.
 */
package com.xiaomi.xmsf.account;

import normerio.miui.net.ICloudManagerResponse;

final class ServiceCallbackRecord {
    public final ActivateService.EVENT event;
    public final BinderDeathRecipient recipient;
    public final ICloudManagerResponse response;

    ServiceCallbackRecord(ActivateService.EVENT event, ICloudManagerResponse response,
                          BinderDeathRecipient recipient)
    {
        this.event = event;
        this.response = response;
        this.recipient = recipient;
    }
}
