/*
 * Unchecked exception a convertor throws when a value cannot be converted. Besides the message and
 * cause, it carries a custom message, which the convertors take from their annotation's message,
 * and the rejected input; FieldConversionException copies both when it wraps one.
 */
package net.sourceforge.fennofen.convertor;

import org.apache.commons.lang.exception.NestableRuntimeException;

/**
 * 
 * Exception being thrown during Field conversion
 *
 */
public class ConversionException extends NestableRuntimeException{

    private static final long serialVersionUID = -8919031507114787001L;
    
    private String customerizedMessage;
    
    private Object errorValue;
    
    public ConversionException(String msg,Throwable cause,String customerizedMessage,Object errorValue){
        super(msg,cause);
        this.customerizedMessage = customerizedMessage;
        this.errorValue = errorValue;
    }

    public Object getErrorValue() {
        return errorValue;
    }

    public String getCustomerizedMessage() {
        return customerizedMessage;
    }
    
}
