/*
 * A runtime field annotation paired through ConvertorClass with String2BigDecimalConvertor. Its
 * format, message and cipher all have defaults, so it can be placed with no arguments.
 */
package net.sourceforge.fennofen.convertor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.sourceforge.fennofen.convertor.String2BigDecimalConvertor;

/**
 * The format and cipher default to empty strings, and the message defaults to a dotted key.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@ConvertorClass(String2BigDecimalConvertor.class)
public @interface String2BigDecimal {

    public String format() default "";

    public String message() default "decimal.format.not.correct";

    public String cipher() default "";

}
