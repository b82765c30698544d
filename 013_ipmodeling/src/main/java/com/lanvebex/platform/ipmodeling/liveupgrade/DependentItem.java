/*
 * Describes one dependent item used inside another annotation: a name and class, an optional
 * selectable and create method, and by-name selection, which defaults to true.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DependentItem {
    String name();
    Class<?> kls();
    String selectable() default "";
    String createMethod() default "";
    boolean selectByName() default true;
}
