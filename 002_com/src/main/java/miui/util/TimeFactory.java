/*
 * Creates android.text.format.Time instances for a pool, overriding only object creation.
 */
package miui.util;

import android.text.format.Time;

final class TimeFactory extends AbstractLoader<Time> {
    @Override
    public Time fetch() {
        return new Time();
    }
}
