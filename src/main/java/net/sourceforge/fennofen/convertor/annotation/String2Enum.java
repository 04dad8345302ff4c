/*
 * A runtime field annotation that pairs a field with String2EnumConvertor through ConvertorClass.
 */
package net.sourceforge.fennofen.convertor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.sourceforge.fennofen.convertor.String2EnumConvertor;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@ConvertorClass(String2EnumConvertor.class)
public @interface String2Enum {

    Class<? extends Enum> enumClass();

    /**
     * A blank key makes String2EnumConvertor use constant names and toString instead of a bean
     * property.
     */
    String key() default "";

    String message() default "not.const.enum.value.found";

    /**
     * When this is not blank, the convertor decrypts input before matching and encrypts output
     * last.
     */
    String cipher() default "";
}
