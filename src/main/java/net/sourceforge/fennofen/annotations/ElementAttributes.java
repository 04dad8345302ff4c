/*
 * Runtime-retained field annotation that carries a required array of strings with no default
 * value.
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
public @interface ElementAttributes {
	String[] value();
}
