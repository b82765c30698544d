/*
 * Groups DependentItem entries on a type, kept at run time so reflection can read them.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface DependentTypes {
    DependentItem[] value();
}
