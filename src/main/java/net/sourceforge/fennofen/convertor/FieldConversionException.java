/*
 * Checked exception for a single bean field that could not be converted, holding the field name,
 * the rejected value and a custom message. FieldConvertor builds it from a ConversionException
 * with the one-argument constructor. That constructor copies the message, cause, custom message
 * and value but leaves the field name null until setFieldName is called.
 */
package net.sourceforge.fennofen.convertor;

import org.apache.commons.lang.exception.NestableException;

/**
 * Field conversion exception, wrap the conversionException
 * 
 */
public class FieldConversionException extends NestableException {

    private static final long serialVersionUID = 7811888354369973868L;

    private String fieldName;

    private Object fieldErrorValue;

    private String fieldErrorMessage;

    public FieldConversionException(String msg, Throwable cause,
            String fieldErrorMessage, String fieldName, Object fieldErrorValue) {
        super(msg, cause);
        this.fieldErrorMessage = fieldErrorMessage;
        this.fieldName = fieldName;
        this.fieldErrorValue = fieldErrorValue;
    }

    public FieldConversionException(ConversionException conversionException) {
        // The cause passed on is the ConversionException's own cause, not the ConversionException
        // itself.
        super(conversionException.getMessage(), conversionException.getCause());
        this.fieldErrorMessage = conversionException.getCustomerizedMessage();
        this.fieldErrorValue = conversionException.getErrorValue();
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldErrorMessage() {
        return fieldErrorMessage;
    }

    public void setFieldErrorValue(Object fieldErrorValue) {
        this.fieldErrorValue = fieldErrorValue;
    }

    public Object getFieldErrorValue() {
        return fieldErrorValue;
    }

    public void setFieldErrorMessage(String fieldErrorMessage) {
        this.fieldErrorMessage = fieldErrorMessage;
    }



}
