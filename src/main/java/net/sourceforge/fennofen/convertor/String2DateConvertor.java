/*
 * Converts between strings and Date using the String2Date annotation's pattern and optional
 * cipher. convert decrypts and then parses, while reverse formats and then encrypts. Blank text
 * and null dates map to each other.
 */
package net.sourceforge.fennofen.convertor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.sourceforge.fennofen.convertor.annotation.String2Date;
import net.sourceforge.fennofen.utils.CommonUtils;

import org.apache.commons.lang.StringUtils;

public class String2DateConvertor extends FieldConvertor<String2Date, String, Date> {

    @Override
    public Date convert(String object) throws ConversionException {

        // Blank input gives null instead of a parse error.
        if (StringUtils.isBlank(object)) {
            return null;
        }

        String cipher = super.getAnnotation().cipher();

        if (StringUtils.isNotBlank(cipher)) {
            object = CommonUtils.decrypt(object, cipher);
        }

        String2Date annotation = getAnnotation();
        String format = annotation.format();

        // Locale.US makes month and day names in the pattern parse and print in English whatever
        // the default locale is.
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.US);

        Date result = null;
        try {
            result = formatter.parse(object);
        } catch (ParseException e) {
            // The ConversionException keeps the decrypted text as the rejected value, along with
            // the annotation's message.
            throw new ConversionException("Date String " + object + " not in format " + format, e, annotation
                    .message(), object);
        }

        return result;
    }

    public String reverse(Date object) throws ConversionException {
        // A null date is written as an empty string, which convert turns back into null.
        if (object == null) {
            return "";
        }

        String2Date annotation = getAnnotation();
        String format = annotation.format();
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.US);
        String result = formatter.format(object);

        String cipher = super.getAnnotation().cipher();

        if (StringUtils.isNotBlank(cipher)) {
            result = CommonUtils.encrypt(result, cipher);
        }

        return result;
    }

}
