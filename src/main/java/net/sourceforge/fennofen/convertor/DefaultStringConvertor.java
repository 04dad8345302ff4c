/*
 * Both directions replace a null or empty string with the DefaultString annotation's value and
 * keep anything else, so with value "N/A" the string "" becomes "N/A" and " " is kept.
 * getAnnotation is set only by FieldConvertor's two-argument methods.
 */
package net.sourceforge.fennofen.convertor;

import net.sourceforge.fennofen.convertor.annotation.DefaultString;

import org.apache.commons.lang.StringUtils;

/**
 * convert value to the annotation's default string if value is empty
 */
public class DefaultStringConvertor extends FieldConvertor<DefaultString, String, String> {

    @Override
    public String convert(String object) throws ConversionException {
        String defaultString = super.getAnnotation().value();
        return StringUtils.defaultIfEmpty(object, defaultString);
    }
    
    @Override
    public String reverse(String object) throws ConversionException {
        String defaultString = super.getAnnotation().value();
        return StringUtils.defaultIfEmpty(object, defaultString);
    }

}
