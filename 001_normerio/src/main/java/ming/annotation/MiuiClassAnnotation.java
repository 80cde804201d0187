package ming.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a class as part of the public or the private surface of the library. */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface MiuiClassAnnotation {
    MiuiClassAnnotationType value();

    enum MiuiClassAnnotationType {
        Miui_Public, Miui_Private
    }
}
