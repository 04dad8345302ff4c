/*
 * A runtime field annotation paired through ConvertorClass with DefaultStringConvertor.
 */
package net.sourceforge.fennofen.convertor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.sourceforge.fennofen.convertor.DefaultStringConvertor;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@ConvertorClass(DefaultStringConvertor.class)
public @interface DefaultString {

    /**
     * A single string setting that is empty when omitted.
     */
    public String value() default "";

}
