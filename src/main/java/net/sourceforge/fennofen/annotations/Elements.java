/*
 * Runtime annotation for fields or types, with optional name and xmlns strings, both empty by
 * default, and a classInfo flag that is false by default.
 */
package net.sourceforge.fennofen.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 描述对象属性
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface Elements {
    String name() default "";
    String xmlns() default "";
    boolean classInfo() default false;
}
