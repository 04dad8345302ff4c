/*
 * Passes an object when the named bean property, read with PropertyUtils.getProperty, holds null.
 */
package net.sourceforge.fennofen.db.filter;

import net.sourceforge.fennofen.annotations.Attribute;
import net.sourceforge.fennofen.annotations.Element;
import net.sourceforge.fennofen.models.EmptyElement;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

@Element(name = "null")
public class NullFilter<T> extends EmptyElement implements Xfilter<T> {
    private static final long serialVersionUID = 1596509069339802312L;
    private static final Logger logger = Logger.getLogger(NullFilter.class);
    @Attribute
    public String field;

    public NullFilter() {
    }

    public NullFilter(String field) {
        this.field = field;
    }

    @Override
    public boolean test(T object) {
        try {
            Object value = PropertyUtils.getProperty(object, field);
            return value == null;
        } catch (Exception e) {
            // Reading failures are logged and return false, so an object lacking the property does
            // not count as null; NullFilter and NotNullFilter can then both reject the same
            // object.
            logger.error("", e);
            return false;
        }
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

}
