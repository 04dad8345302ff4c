/*
 * A runtime field annotation that pairs a field with String2LongConvertor through ConvertorClass.
 */
package net.sourceforge.fennofen.convertor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.sourceforge.fennofen.convertor.String2LongConvertor;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@ConvertorClass(String2LongConvertor.class)
public @interface String2Long {

    /**
     * A blank format means String2LongConvertor uses Long.valueOf and toString instead of a
     * DecimalFormat.
     */
    public String format() default "";

    public String message() default "Long format not correct.";

    /**
     * When this is not blank, the stored text is decrypted before parsing and encrypted after
     * formatting.
     */
    public String cipher() default "";
}
