/*
 * Declares a method annotation with a single string value that is kept at runtime, so reflection
 * can read it.
 */
package com.ixvetix.weather.lifeServices.netUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface GET {
    String value();
}
