/*
 * Comparison filter on one bean property: test reads the property with PropertyUtils.getProperty
 * and passes when the configured value compared to it is strictly positive, so it keeps objects
 * whose property is below the configured value. Example: value 30 passes age 29 and rejects 30 and
 * 31.
 */
package net.sourceforge.fennofen.db.filter;

import net.sourceforge.fennofen.annotations.Attribute;
import net.sourceforge.fennofen.annotations.Element;
import net.sourceforge.fennofen.models.EmptyElement;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.ClassUtils;
import org.apache.log4j.Logger;

@Element(name = "gt")
public class GtFilter<T> extends EmptyElement implements Xfilter<T> {
    private static final long serialVersionUID = 449954558318083728L;
    private static final Logger logger = Logger.getLogger(GtFilter.class);

    @Attribute
    public String field;
    @Attribute
    public Object value;

    public GtFilter() {
    }

    public GtFilter(String field, Object value) {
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
                return ((Comparable) this.value).compareTo(value) > 0;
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
