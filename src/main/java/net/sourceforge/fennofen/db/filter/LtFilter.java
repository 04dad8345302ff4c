/*
 * Comparison filter on one bean property: test reads the property with PropertyUtils.getProperty
 * and passes when the configured value compared to it is negative, so it keeps objects whose
 * property is above the configured value. Example: value 30 passes age 31 and rejects 30 and 29.
 */
package net.sourceforge.fennofen.db.filter;

import net.sourceforge.fennofen.annotations.Attribute;
import net.sourceforge.fennofen.annotations.Element;
import net.sourceforge.fennofen.models.EmptyElement;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.ClassUtils;
import org.apache.log4j.Logger;

@Element(name = "lt")
public class LtFilter<T> extends EmptyElement implements Xfilter<T> {
    private static final long serialVersionUID = -8643870555404804035L;
    private static final Logger logger = Logger.getLogger(LtFilter.class);

    @Attribute
    public String field;
    @Attribute
    public Object value;

    public LtFilter() {
    }

    public LtFilter(String field, Object value) {
        this.field = field;
        this.value = value;
    }

    @Override
    public boolean test(T object) {
        try {
            Object value = PropertyUtils.getProperty(object, field);
            // A null or non-Comparable value on either side fails the test; mixed types such as
            // Integer and Long throw ClassCastException, which is logged and also yields false.
            if (this.value != null && value != null
                    && ClassUtils.isAssignable(this.value.getClass(), Comparable.class)
                    && ClassUtils.isAssignable(value.getClass(), Comparable.class)) {
                return ((Comparable) this.value).compareTo(value) < 0;
            }
            return false;
        } catch (Exception e) {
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

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

}
