/*
 * Bundles an Intent, whether it resolved, and the action it came from; the package-private fields
 * are read directly.
 */
package com.miui.yellowpage.base.model;

import android.content.Intent;

class ResolvedAction {
    Intent intent;

    boolean resolvable;

    Module$Action action;

    public ResolvedAction(Intent intent, boolean resolved, Module$Action action) {
        this.intent = intent;
        this.resolvable = resolved;
        this.action = action;
    }
}
