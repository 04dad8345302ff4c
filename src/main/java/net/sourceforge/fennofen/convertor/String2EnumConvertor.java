/*
 * Converts between a string and a constant of the enum named by the field's String2Enum
 * annotation. With a key, convert matches the input against that bean property of each constant,
 * and reverse writes the property out. Without a key, constant names and toString are used. A
 * non-blank cipher is applied to the stored string: convert decrypts before matching, and reverse
 * encrypts as its last step.
 */
package net.sourceforge.fennofen.convertor;

import net.sourceforge.fennofen.convertor.annotation.String2Enum;
import net.sourceforge.fennofen.utils.CommonUtils;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class String2EnumConvertor extends FieldConvertor<String2Enum, String, Enum> {

    private static Log logger = LogFactory.getLog(String2EnumConvertor.class);

    @Override
    public Enum convert(String string) throws ConversionException {
        Class<? extends Enum> enumClass = super.getAnnotation().enumClass();
        String key = super.getAnnotation().key();
        String message = super.getAnnotation().message();

        String cipher = super.getAnnotation().cipher();

        // Blank input returns null before the enum check, so a class that is not an enum goes
        // unnoticed until a non-blank value arrives.
        if (StringUtils.isBlank(string))
            return null;

        if (StringUtils.isNotBlank(cipher)) {
            string = CommonUtils.decrypt(string, cipher);
        }
        if (!enumClass.isEnum()) {
            throw new IllegalArgumentException("Error: " + enumClass.getName() + " is not type of enum");
        }
        Enum result = null;
        try {
            if (StringUtils.isNotBlank(key)) {
                // values() is called reflectively because the enum type is known only at run time.
                Enum[] values = (Enum[]) MethodUtils.invokeExactStaticMethod(enumClass, "values", null);
                for (Enum value : values) {
                    // There is no break, so if several constants share the key value, the last one
                    // wins. A property that is not a String never equals the input.
                    if (string.equals(PropertyUtils.getProperty(value, key))) {
                        result = value;
                    }
                }
                // no constant matched: reported as a conversion failure below
                if (result == null)
                    throw new NullPointerException();
            } else {
                // The match is on the exact, case-sensitive name: for a constant RED, "red" throws
                // IllegalArgumentException, which is wrapped below with the annotation's message.
                result = Enum.valueOf(enumClass, string);
            }
        } catch (Exception e) {
            logger.trace("No enum value found for value " + string + " in " + enumClass.getName(), e);
            throw new ConversionException("No enum value found for value " + string + " in " + enumClass.getName(),
                    e, message, string);
        }
        return result;
    }

    @Override
    public String reverse(Enum object) throws ConversionException {
        String key = super.getAnnotation().key();
        String message = super.getAnnotation().message();

        String cipher = super.getAnnotation().cipher();

        if (object == null)
            return "";

        String result = null;

        if (StringUtils.isBlank(key)) {
            result = object.toString();
        } else {
            Object value = null;
            try {
                value = PropertyUtils.getProperty(object, key);
            } catch (Exception e) {
                throw new ConversionException("Can not get property " + key + " in "
                        + object.getClass().getName(), e, message, object);
            }
            if (value != null) {
                result = value.toString();
            } else {
                // A null property becomes an empty string, which is still encrypted below, whereas
                // a null constant returns an unencrypted empty string above.
                result = "";
            }
        }

        if (StringUtils.isNotBlank(cipher)) {
            result = CommonUtils.encrypt(result, cipher);
        }
        return result;
    }

}
