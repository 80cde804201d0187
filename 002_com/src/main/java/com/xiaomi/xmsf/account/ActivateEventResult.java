package com.xiaomi.xmsf.account;

import miui.net.L;

/**
 * Immutable holder pairing an activation event with its target and task state.
 */
final class ActivateEventResult {
    public final ActivateService.EVENT event;
    public final UnactivatedRedirectTask state;
    public final L target;

    ActivateEventResult(ActivateService.EVENT event, L target, UnactivatedRedirectTask state) {
        this.event = event;
        this.target = target;
        this.state = state;
    }
}
