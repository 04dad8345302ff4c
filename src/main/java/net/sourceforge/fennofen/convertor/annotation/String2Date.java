/*
 * A runtime field annotation paired through ConvertorClass with String2DateConvertor, holding a
 * pattern, a message and a cipher.
 */
package net.sourceforge.fennofen.convertor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.sourceforge.fennofen.convertor.String2DateConvertor;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@ConvertorClass(String2DateConvertor.class)
public @interface String2Date {

    /**
     * This has no default, so every use must give a pattern.
     */
    public String format();

    public String message() default "date.format.not.correct";

    public String cipher() default "";

}
