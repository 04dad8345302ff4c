/*
 * Runtime-retained field annotation with optional name and xmlns strings, each empty unless set.
 */
package net.sourceforge.fennofen.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * raw xml content
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RawXml {
    String name() default "";
    String xmlns() default "";
}
