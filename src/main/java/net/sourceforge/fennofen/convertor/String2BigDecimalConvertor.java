/*
 * Converts between strings and BigDecimal using the String2BigDecimal annotation's optional cipher
 * and optional DecimalFormat pattern. convert decrypts and then parses, while reverse formats and
 * then encrypts, so the same steps run in opposite order.
 */
package net.sourceforge.fennofen.convertor;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import net.sourceforge.fennofen.convertor.annotation.String2BigDecimal;
import net.sourceforge.fennofen.utils.CommonUtils;

import org.apache.commons.lang.StringUtils;

public class String2BigDecimalConvertor extends FieldConvertor<String2BigDecimal, String, BigDecimal> {

    @Override
    public BigDecimal convert(String string) throws ConversionException {

        // Blank input, including whitespace only, gives null rather than an error.
        if (StringUtils.isBlank(string)) {
            return null;
        }

        String cipher = super.getAnnotation().cipher();

        if (StringUtils.isNotBlank(cipher)) {
            string = CommonUtils.decrypt(string, cipher);
        }

        String2BigDecimal annotation = getAnnotation();
        String format = annotation.format();

        BigDecimal result = null;
        try {
            if (StringUtils.isBlank(format)) {
                // Without a pattern the plain BigDecimal constructor is used, so grouped text such
                // as "1,234" fails.
                result = new BigDecimal(string);
            } else {
                // The digits are parsed exactly, then trailing zeros dropped: with "#,##0.00",
                // "1,234.00" gives 1234 and "1,234.50" gives 1234.5.
                // Parsing stops at the first character that does not fit, so "12abc" yields 12.
                DecimalFormat decimalFormat = new DecimalFormat(format);
                decimalFormat.setParseBigDecimal(true);
                result = ((BigDecimal) decimalFormat.parse(string)).stripTrailingZeros();
                // stripTrailingZeros turns 1200.00 into 1.2E+3 with scale -2, and resetting the
                // scale to 0 gives back 1200, so toString shows no exponent.
                if (result.scale() < 0) result = result.setScale(0);
            }
        } catch (Exception e) {
            // Every failure becomes a ConversionException carrying the annotation's message and
            // the input after decryption.
            throw new ConversionException("Double String " + string + " not in format " + format, e, annotation
                    .message(), string);
        }

        return result;
    }

    public String reverse(BigDecimal object) throws ConversionException {
        // A null value is written as an empty string, which convert reads back as null.
        if (object == null) {
            return "";
        }

        String2BigDecimal annotation = getAnnotation();
        String format = annotation.format();
        String result = null;
        if (StringUtils.isBlank(format)) {
            result = object.toString();
        } else {
            result = new DecimalFormat(format).format(object);
        }

        String cipher = super.getAnnotation().cipher();
        if (StringUtils.isNotBlank(cipher)) {
            result = CommonUtils.encrypt(result, cipher);
        }

        return result;
    }

}
