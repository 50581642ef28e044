/*
 * Annotation kept at runtime so reflection can read it; JSONSerializer uses name() as a field's
 * JSON key.
 */
package com.vallarel.sirklet.JSONSerializer;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Element {
    String name();
    boolean required() default false;
}
