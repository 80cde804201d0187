/*
 * Serializable value holding three flags for a resource: local, online and old. Equality compares
 * all three flags, and the hash mixes all three, so instances with the same flags are
 * interchangeable as keys.
 */
package miui.mihome.resourcebrowser.model;

import java.io.Serializable;

public class ResourceStatus implements Serializable {
    private static final long serialVersionUID = 1;
    private boolean local;
    private boolean old;
    private boolean online;

    public ResourceStatus() {
    }

    public ResourceStatus(boolean local, boolean online) {
        this.local = local;
        this.online = online;
    }

    /**
     * The two-argument constructor leaves old at its default of false; only this one sets it.
     */
    public ResourceStatus(boolean local, boolean online, boolean old) {
        this.local = local;
        this.online = online;
        this.old = old;
    }

    public boolean isLocal() {
        return this.local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean isOnline() {
        return this.online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isOld() {
        return this.old;
    }

    public void setOld(boolean old) {
        this.old = old;
    }

    @Override
    public int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false; with all flags
        // false the result is ((1237 + 31) * 31 + 1237) * 31 + 1237 = 1258132.
        return ((((((this.local ? 1231 : 1237) + 31) * 31) + (this.old ? 1231 : 1237)) * 31) + (!this.online ? 1237 : 1231));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ResourceStatus other = (ResourceStatus) obj;
        // Boxing then calling the null-safe helper gives the same result as comparing the
        // primitives with ==.
        if (!equals(Boolean.valueOf(this.local), Boolean.valueOf(other.local))) {
            return false;
        }
        if (!equals(Boolean.valueOf(this.online), Boolean.valueOf(other.online))) {
            return false;
        }
        if (!equals(Boolean.valueOf(this.old), Boolean.valueOf(other.old))) {
            return false;
        }
        return true;
    }

    private boolean equals(Object obj1, Object obj2) {
        return obj1 == obj2 || (obj1 != null && obj2 != null && obj1.equals(obj2));
    }
}
