/*
 * A runtime field annotation paired through ConvertorClass with EncryptStringConvertor.
 */
package net.sourceforge.fennofen.convertor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.sourceforge.fennofen.convertor.EncryptStringConvertor;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@ConvertorClass(EncryptStringConvertor.class)
public @interface EncryptString {

    /**
     * The cipher setting, an empty string when omitted, like the cipher member of the String2
     * annotations.
     */
    public String cipher() default "";

}
