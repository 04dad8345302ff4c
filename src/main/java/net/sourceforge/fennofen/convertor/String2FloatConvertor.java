/*
 * Converts between a string and a Float under the field's String2Float annotation, with an
 * optional DecimalFormat pattern and cipher. convert decrypts, then parses; reverse formats, then
 * encrypts, so each undoes the other's last step.
 */
package net.sourceforge.fennofen.convertor;

import java.text.DecimalFormat;

import net.sourceforge.fennofen.convertor.annotation.String2Float;
import net.sourceforge.fennofen.utils.CommonUtils;

import org.apache.commons.lang.StringUtils;

public class String2FloatConvertor extends FieldConvertor<String2Float, String, Float> {

    @Override
    public Float convert(String string) throws ConversionException {
        if (StringUtils.isBlank(string))
            return null;

        String cipher = super.getAnnotation().cipher();
        if (StringUtils.isNotBlank(cipher)) {
            string = CommonUtils.decrypt(string, cipher);
        }

        String2Float annotation = this.getAnnotation();
        String format = annotation.format();

        Float result = null;

        try {
            if (StringUtils.isBlank(format)) {
                // Float.valueOf also accepts exponent form, such as "1e3" for 1000.0.
                result = Float.valueOf(string);

            } else {
                // DecimalFormat uses the default locale and stops at the first character it cannot
                // parse: with "#,##0.##", "1,234.5" gives 1234.5 and "12abc" gives 12.
                result = new DecimalFormat(format).parse(string).floatValue();
            }
        } catch (Exception e) {
            throw new ConversionException("Float String " + string + " not in format " + format, e,
                    annotation.message(), string);
        }
        return result;
    }

    @Override
    public String reverse(Float object) throws ConversionException {
        if (object == null) {
            return "";
        }

        String2Float annotation = this.getAnnotation();
        String format = annotation.format();

        String result = null;

        if (StringUtils.isBlank(format)) {
            result = object.toString();

        } else {
            // With "#,##0.00", 1234.5f is written as "1,234.50" in a locale that groups with
            // commas.
            result = new DecimalFormat(format).format(object);
        }

        String cipher = super.getAnnotation().cipher();
        if (StringUtils.isNotBlank(cipher)) {
            result = CommonUtils.encrypt(result, cipher);
        }
        return result;
    }

}
