/*
 * A runtime field annotation paired through ConvertorClass with String2DoubleConvertor. Its
 * format, message and cipher all have defaults, so it can be used bare.
 */
package net.sourceforge.fennofen.convertor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.sourceforge.fennofen.convertor.String2DoubleConvertor;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@ConvertorClass(String2DoubleConvertor.class)
public @interface String2Double {

    /**
     * The format defaults to an empty string, the same default the other numeric annotations give.
     */
    public String format() default "";

    public String message() default "double.format.not.correct";

    public String cipher() default "";

}
