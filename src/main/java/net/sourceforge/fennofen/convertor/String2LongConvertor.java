/*
 * Converts between a string and a Long under the field's String2Long annotation, in the same way
 * as the Integer convertor. It uses plain Long parsing and toString without a format, and a
 * DecimalFormat pattern with one. Any cipher is undone before parsing and applied after
 * formatting, so reverse output can be fed back to convert.
 */
package net.sourceforge.fennofen.convertor;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import net.sourceforge.fennofen.convertor.annotation.String2Long;
import net.sourceforge.fennofen.utils.CommonUtils;

import org.apache.commons.lang.StringUtils;

public class String2LongConvertor extends FieldConvertor<String2Long, String, Long> {

    @Override
    public Long convert(String string) throws ConversionException {
        // Blank input, encrypted or not, yields null before any decryption.
        if (StringUtils.isBlank(string))
            return null;

        String cipher = super.getAnnotation().cipher();
        if (StringUtils.isNotBlank(cipher)) {
            string = CommonUtils.decrypt(string, cipher);
        }

        String2Long annotation = this.getAnnotation();
        String format = annotation.format();

        Long result = null;

        try {
            if (StringUtils.isBlank(format)) {
                // Long.valueOf needs plain digits with an optional sign, so "9,000" throws
                // NumberFormatException, which is wrapped below with the annotation's message and
                // the input.
                result = Long.valueOf(string);

            } else {
                // A fraction or a value outside the long range is rejected, as Long.valueOf
                // rejects it: with "#,##0", "1,234.99" fails.
                result = new BigDecimal(new DecimalFormat(format).parse(string).toString()).longValueExact();
            }
        } catch (Exception e) {
            throw new ConversionException("Long String " + string + " not in format " + format, e,
                    annotation.message(), string);
        }
        return result;
    }

    @Override
    public String reverse(Long object) throws ConversionException {
        // The empty string is returned as is and is not encrypted.
        if (object == null) {
            return "";
        }

        String2Long annotation = this.getAnnotation();
        String format = annotation.format();

        String result = null;

        if (StringUtils.isBlank(format)) {
            result = object.toString();

        } else {
            // With the pattern "0000", 42 is written as "0042".
            result = new DecimalFormat(format).format(object);
        }

        String cipher = super.getAnnotation().cipher();
        if (StringUtils.isNotBlank(cipher)) {
            result = CommonUtils.encrypt(result, cipher);
        }
        return result;
    }

}
