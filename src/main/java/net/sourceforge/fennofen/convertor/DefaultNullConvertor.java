/*
 * Both directions turn an empty string into null and pass any other string through unchanged,
 * including whitespace-only ones, so an empty value and a missing value are treated alike.
 */
package net.sourceforge.fennofen.convertor;

import net.sourceforge.fennofen.convertor.annotation.DefaultNull;

import org.apache.commons.lang.StringUtils;

/**
 * convert value to null if value is empty
 * 
 */
public class DefaultNullConvertor extends FieldConvertor<DefaultNull, String, String> {

    public String convert(String object) throws ConversionException {
        return StringUtils.defaultIfEmpty(object, null);
    }

    public String reverse(String object) throws ConversionException {
        return StringUtils.defaultIfEmpty(object, null);
    }

}
