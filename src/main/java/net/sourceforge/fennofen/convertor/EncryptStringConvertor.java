package net.sourceforge.fennofen.convertor;

import net.sourceforge.fennofen.convertor.annotation.EncryptString;
import net.sourceforge.fennofen.utils.CommonUtils;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * Convert String to encrypted string.
 * EncryptStringConvertor will encrypt the string when field value 
 * is assign to xml bean and decrpyted the String when xml bean 
 * is assign to field value
 * 
 */
public class EncryptStringConvertor extends FieldConvertor<EncryptString, String, String> {

    /**
     * convert decrypts the XML-side value for the field, and reverse encrypts the field value for
     * output. Null and empty pass through unchanged, and a blank cipher disables both steps.
     */
    @Override
    public String convert(String object) throws ConversionException {
        if (StringUtils.isEmpty(object)) {
            return object;
        }
        String cipher = super.getAnnotation().cipher();
        if (StringUtils.isNotBlank(cipher)) {
            object = CommonUtils.decrypt(object,cipher);
        }
        return object;
    }

    @Override
    public String reverse(String object) throws ConversionException {
        if (StringUtils.isEmpty(object)) {
            return object;
        }
        String cipher = super.getAnnotation().cipher();
        if (StringUtils.isNotBlank(cipher)) {
            object = CommonUtils.encrypt(object,cipher);
        }
        return object;
    }

}
