/*
 * Abstract base for an action belonging to a module. Subclasses build their Intent in toIntent(),
 * usually starting from createIntent(), which copies in any extras given to setData(). Actions
 * order by their name, which is the order Module.fromJson sorts them into.
 */
package com.miui.yellowpage.base.model;

import android.content.Intent;
import android.os.Bundle;

public abstract class Module$Action implements Comparable<Module$Action> {
    private Module$Action$Name name;

    private Module$Action$Type type;

    private int moduleId;

    private Bundle extras;

    public Module$Action(Module$Action$Name name, Module$Action$Type type) {
        this.name = name;
        this.type = type;
    }

    public Module$Action$Type getType() {
        return type;
    }

    public abstract Intent toIntent();

    /**
     * With no data set, the Intent carries no extras.
     */
    protected Intent createIntent() {
        Intent intent = new Intent();
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setData(Bundle data) {
        extras = data;
    }

    /**
     * Final, so every subclass sorts the same way, purely by name; type, moduleId and extras play
     * no part in the order.
     */
    @Override
    public final int compareTo(Module$Action another) {
        return name.compareTo(another.name);
    }
}
