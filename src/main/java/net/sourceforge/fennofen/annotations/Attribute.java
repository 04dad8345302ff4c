/*
 * Runtime-retained marker for fields, carrying one optional string value that defaults to empty,
 * so it can be read by reflection.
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
@Target(ElementType.FIELD)
public @interface Attribute {
    String value() default "";
}
