/*
 * Reads and writes bean properties through commons-beanutils while applying field convertors. A
 * field annotation whose own type carries @ConvertorClass names the FieldConvertor to use.
 * getProperty applies its reverse to a value it reads, and setProperty applies its convert before
 * storing. Each call looks up the backing field with CommonUtils.getField and creates a fresh
 * convertor that receives the field's annotation.
 */
package net.sourceforge.fennofen.convertor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import net.sourceforge.fennofen.convertor.annotation.ConvertorClass;
import net.sourceforge.fennofen.utils.CommonUtils;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.ClassUtils;
import org.apache.log4j.Logger;

public class ConvertUtils {

    private static final Logger logger = Logger.getLogger(ConvertUtils.class);

    /**
     * The value is read through the getter first. If the value is non-null and its field has a
     * convertor annotation, it is replaced by the convertor's reverse result.
     * FieldConversionException is logged and rethrown. A convertor that cannot be instantiated is
     * logged, and the unconverted value is returned.
     */
    @SuppressWarnings({"unchecked"})
    public static Object getProperty(Object bean, String propertyName) throws IllegalAccessException,
            InvocationTargetException, NoSuchMethodException,FieldConversionException {
        Field field = CommonUtils.getField(bean.getClass(), propertyName);
        Object value = PropertyUtils.getProperty(bean, propertyName);
        // Null values, and properties with no backing field, skip conversion and are returned as read.
        if (value != null && field != null) {
            ConvertorClass convertorClass = getConvertorClass(field);
            if (convertorClass != null) {
                Class convertorType = convertorClass.value();
                FieldConvertor convertor = null;
                try {
                    // A new instance per call matters because FieldConvertor keeps the annotation
                    // in an instance field while converting.
                    convertor = (FieldConvertor) convertorType.newInstance();
                    value = convertor.reverse(getConvertorAnotation(field), value);
                } catch (FieldConversionException e) {
                    logger.error("Error encounter while doing convertion.", e);
                    throw e;
                } catch (InstantiationException e) {
                    logger.error("Error encounter while doing convertion.", e);
                }

            }
        }

        return value;
    }

    /**
     * The convertor step mirrors getProperty but uses convert. Afterwards a value whose class does
     * not fit the field type is coerced with the beanutils ConvertUtils, so a String "42" for an
     * int field becomes 42. A property without a backing field is set unchanged, and a null value
     * skips both steps.
     */
    @SuppressWarnings({"unchecked"})
    public static void setProperty(Object bean, String propertyName, Object value)
            throws IllegalAccessException, InvocationTargetException, NoSuchMethodException,FieldConversionException {
        Field field = CommonUtils.getField(bean.getClass(), propertyName);
        if (field != null) {
            if (value != null) {
                ConvertorClass convertorClass = getConvertorClass(field);
                if (convertorClass != null) {
                    Class convertorType = convertorClass.value();
                    FieldConvertor convertor = null;
                    try {
                        convertor = (FieldConvertor) convertorType.newInstance();
                        value = convertor.convert(getConvertorAnotation(field), value);
                    }catch (FieldConversionException e) {
                        logger.error("Error encounter while doing convertion.", e);
                        throw e;
                    } catch (InstantiationException e) {
                        logger.error("Error encounter while doing convertion.", e);
                    }

                }
            }
            
            if(value != null && !ClassUtils.isAssignable(value.getClass(), field.getType())){
                value = org.apache.commons.beanutils.ConvertUtils.convert(value, field.getType());
            }

        }

        PropertyUtils.setProperty(bean, propertyName, value);
    }

    /**
     * True only when a backing field exists and carries a convertor annotation.
     */
    @SuppressWarnings({"unchecked"})
    public static boolean isConvertorPresent(Object bean, String propertyName) throws IllegalAccessException,
            InvocationTargetException, NoSuchMethodException {
        Field field = CommonUtils.getField(bean.getClass(), propertyName);
        if (field != null) {
            return getConvertorAnotation(field) != null;
        } else {
            return false;
        }
    }

    /**
     * Returns the first annotation found whose type is meta-annotated with ConvertorClass; the
     * convertor receives this instance to read its attributes.
     */
    @SuppressWarnings({"unchecked"})
    public static Annotation getConvertorAnotation(Field field) {
        for (Annotation annotation : field.getAnnotations()) {
            Class annotationType = annotation.annotationType();
            if (annotationType.isAnnotationPresent(ConvertorClass.class)) return annotation;
        }
        return null;
    }
    
    /**
     * Runs the same search but returns the ConvertorClass on that annotation's type, which names
     * the convertor class to instantiate.
     */
    @SuppressWarnings({"unchecked"})
    public static ConvertorClass getConvertorClass(Field field) {
        for (Annotation annotation : field.getAnnotations()) {
            Class annotationType = annotation.annotationType();
            if (annotationType.isAnnotationPresent(ConvertorClass.class)){
                return (ConvertorClass)annotationType.getAnnotation(ConvertorClass.class);
            }
        }
        return null;
    }

    
}
