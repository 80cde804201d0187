package ming.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks code that the lite build adds to or changes in the platform classes. */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface MiuiLiteHook {
    SelteRixHookType value();

    enum SelteRixHookType {
        NEW_CLASS, NEW_METHOD, CHANGE_CODE
    }
}
