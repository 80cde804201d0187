/*
 * Immutable holder that pairs an ActivateService event with the response callback to notify and
 * the client death recipient tied to that client.
 */
package com.xiaomi.xmsf.account;

import normerio.miui.net.ICloudManagerResponse;

final class ActivateEventResult {
    public final ActivateService.EVENT event;
    public final ClientDeathRecipient state;
    public final ICloudManagerResponse target;

    ActivateEventResult(ActivateService.EVENT event, ICloudManagerResponse target, ClientDeathRecipient state) {
        this.event = event;
        this.target = target;
        this.state = state;
    }
}
