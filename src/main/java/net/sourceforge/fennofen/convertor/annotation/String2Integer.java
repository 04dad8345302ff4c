/*
 * A runtime field annotation that pairs a field with String2IntegerConvertor through
 * ConvertorClass.
 */
package net.sourceforge.fennofen.convertor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.sourceforge.fennofen.convertor.String2IntegerConvertor;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@ConvertorClass(String2IntegerConvertor.class)
public @interface String2Integer {

    /**
     * A blank format makes String2IntegerConvertor use Integer.valueOf and toString instead of a
     * DecimalFormat.
     */
    public String format() default "";

    /**
     * String2IntegerConvertor passes this value into the ConversionException it throws.
     */
    public String message() default "integer.format.not.correct";

    public String cipher() default "";

}
