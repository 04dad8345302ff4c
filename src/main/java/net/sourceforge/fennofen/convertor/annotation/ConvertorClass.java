/*
 * A meta-annotation, retained at runtime and allowed only on annotation types, that names the
 * FieldConvertor subclass a field annotation is paired with.
 */
package net.sourceforge.fennofen.convertor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.sourceforge.fennofen.convertor.FieldConvertor;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface ConvertorClass {
    Class<? extends FieldConvertor> value();
}
