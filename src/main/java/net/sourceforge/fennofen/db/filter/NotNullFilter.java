/*
 * Passes an object when the named bean property, read with PropertyUtils.getProperty, holds a
 * non-null value.
 */
package net.sourceforge.fennofen.db.filter;

import net.sourceforge.fennofen.annotations.Attribute;
import net.sourceforge.fennofen.annotations.Element;
import net.sourceforge.fennofen.models.EmptyElement;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

@Element(name = "notnull")
public class NotNullFilter<T> extends EmptyElement implements Xfilter<T> {
    private static final long serialVersionUID = 3427219020302380993L;
    private static final Logger logger = Logger.getLogger(NotNullFilter.class);

    @Attribute
    public String field;

    public NotNullFilter() {
    }

    public NotNullFilter(String field) {
        this.field = field;
    }

    @Override
    public boolean test(T object) {
        try {
            Object value = PropertyUtils.getProperty(object, field);
            return value != null;
        } catch (Exception e) {
            // A property that cannot be read, such as a missing name or a null object, is logged
            // and fails the test, so it is not counted as present.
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
