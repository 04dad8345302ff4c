/*
 * Converts between strings and Double using the String2Double annotation's optional pattern and
 * optional cipher. convert decrypts and then parses, and reverse formats and then encrypts, so a
 * round trip with the same annotation keeps the value.
 */
package net.sourceforge.fennofen.convertor;

import java.text.DecimalFormat;

import net.sourceforge.fennofen.convertor.annotation.String2Double;
import net.sourceforge.fennofen.utils.CommonUtils;

import org.apache.commons.lang.StringUtils;

public class String2DoubleConvertor extends FieldConvertor<String2Double, String, Double> {

    @Override
    public Double convert(String string) throws ConversionException {

        // Blank input, including whitespace only, gives null.
        if (StringUtils.isBlank(string)) {
            return null;
        }

        String cipher = super.getAnnotation().cipher();

        if (StringUtils.isNotBlank(cipher)) {
            string = CommonUtils.decrypt(string, cipher);
        }

        String2Double annotation = getAnnotation();
        String format = annotation.format();

        Double result = null;
        try {
            if (StringUtils.isBlank(format)) {
                // Without a pattern Double.valueOf is used, which also accepts exponent forms such
                // as "1e3".
                result = Double.valueOf(string);
            } else {
                // DecimalFormat stops at the first character it cannot use, so with "#,##0.00" the
                // text "1,234.5xyz" gives 1234.5.
                result = new DecimalFormat(format).parse(string).doubleValue();
            }
        } catch (Exception e) {
            throw new ConversionException("Double String " + string + " not in format " + format, e, annotation
                    .message(), string);
        }

        return result;
    }

    public String reverse(Double object) throws ConversionException {
        // A null value is written as an empty string, which convert reads back as null.
        if (object == null) {
            return "";
        }

        String2Double annotation = getAnnotation();
        String format = annotation.format();
        String result = null;
        if (StringUtils.isBlank(format)) {
            result = object.toString();
        } else {
            // With "#,##0.00", 1234.5 is written as "1,234.50", while without a pattern it is
            // written as "1234.5".
            result = new DecimalFormat(format).format(object);
        }

        String cipher = super.getAnnotation().cipher();
        if (StringUtils.isNotBlank(cipher)) {
            result = CommonUtils.encrypt(result, cipher);
        }

        return result;
    }

}
