package net.sourceforge.fennofen.convertor;

/**
 * 
 * Field convertor interface
 * @param <F> From value
 * @param <T> To Value
 */
public interface Convertor<F, T> {
    
    /**
     * convert produces the field value on the way into a bean; reverse produces the XML-side value
     * on the way out.
     */
    T convert(F object) throws ConversionException;
    
    F reverse(T object) throws ConversionException;
    
}
