package net.sourceforge.fennofen.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 描述对象元素
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface Element {
    // An empty name means the class's simple name or the field's name; classInfo writes the
    // runtime class name so that parsing can rebuild the same class.
    String name() default "";
    String xmlns() default "";
    boolean classInfo() default false;
}
