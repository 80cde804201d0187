/*
 * Loader whose fetch builds a fresh, empty TypedValue on each call.
 */
package miui.util;

import android.util.TypedValue;

final class TypedValueFactory extends AbstractLoader<TypedValue> {
    @Override
    public TypedValue fetch() {
        return new TypedValue();
    }
}
