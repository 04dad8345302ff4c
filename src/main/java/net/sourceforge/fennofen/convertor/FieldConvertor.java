/*
 * Base class for annotation-configured convertors. The two-argument convert and reverse store the
 * field's annotation in an instance field, then call the one-argument methods that a subclass
 * implements. Any ConversionException is rewrapped as a checked FieldConversionException. The
 * annotation stays set after the call and is what getAnnotation returns.
 */
package net.sourceforge.fennofen.convertor;

/**
 * default implementation of {@link Convertor}
 * 
 */
public abstract class FieldConvertor<A, F, T> implements Convertor<F, T> {

    private A annotation;

    public T convert(A annotation, F object) throws FieldConversionException {
        this.annotation = annotation;
        try {
            return convert(object);
        } catch (ConversionException e) {
            throw new FieldConversionException(e);
        }

    }

    public F reverse(A annotation, T object) throws FieldConversionException {
        this.annotation = annotation;
        try {
            return reverse(object);
        } catch (ConversionException e) {
            throw new FieldConversionException(e);
        }
    }

    public A getAnnotation() {
        return annotation;
    }
    
}
