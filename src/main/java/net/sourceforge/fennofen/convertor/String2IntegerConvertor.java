/*
 * Converts between a string and an Integer using the field's String2Integer annotation. A blank
 * format means Integer.valueOf and toString; otherwise a DecimalFormat pattern is used. A
 * non-blank cipher wraps the stored text, which is decrypted before parsing and encrypted after
 * formatting. Blank text maps to null, and null maps to an empty string.
 */
package net.sourceforge.fennofen.convertor;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import net.sourceforge.fennofen.convertor.annotation.String2Integer;
import net.sourceforge.fennofen.utils.CommonUtils;

import org.apache.commons.lang.StringUtils;

public class String2IntegerConvertor extends FieldConvertor<String2Integer, String, Integer> {

    @Override
    public Integer convert(String string) throws ConversionException {
        if (StringUtils.isBlank(string))
            return null;

        String cipher = super.getAnnotation().cipher();
        if (StringUtils.isNotBlank(cipher)) {
            string = CommonUtils.decrypt(string, cipher);
        }

        String2Integer annotation = this.getAnnotation();
        String format = annotation.format();

        Integer result = null;

        try {
            if (StringUtils.isBlank(format)) {
                // Integer.valueOf accepts no grouping and no fraction: "1,000" and "12.0" both
                // throw NumberFormatException, which is reported below as a ConversionException.
                result = Integer.valueOf(string);

            } else {
                // A fraction or a value outside the int range is rejected: with "#,##0", "12.9"
                // and "3,000,000,000" both fail.
                result = new BigDecimal(new DecimalFormat(format).parse(string).toString()).intValueExact();
            }
        } catch (Exception e) {
            throw new ConversionException("Integer String " + string + " not in format " + format, e,
                    annotation.message(), string);
        }
        return result;
    }

    @Override
    public String reverse(Integer object) throws ConversionException {
        if (object == null) {
            return "";
        }

        String2Integer annotation = this.getAnnotation();
        String format = annotation.format();

        String result = null;

        if (StringUtils.isBlank(format)) {
            result = object.toString();

        } else {
            // DecimalFormat groups with the default locale's separator: with "#,##0", 1234567
            // becomes "1,234,567" in an English locale.
            result = new DecimalFormat(format).format(object);
        }

        String cipher = super.getAnnotation().cipher();
        if (StringUtils.isNotBlank(cipher)) {
            result = CommonUtils.encrypt(result, cipher);
        }
        return result;
    }

}
