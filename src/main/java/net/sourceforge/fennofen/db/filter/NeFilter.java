/*
 * Matches a bean whose named property differs from the stored value, using the same BeanUtils
 * lookup as the equality filter, and is written to XML as an ne element.
 */
package net.sourceforge.fennofen.db.filter;

import net.sourceforge.fennofen.annotations.Attribute;
import net.sourceforge.fennofen.annotations.Element;
import net.sourceforge.fennofen.models.EmptyElement;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

/**
 * Passes where EqualFilter fails: a null on either side, or values that differ.
 */
@Element(name = "ne")
public class NeFilter<T> extends EmptyElement implements Xfilter<T> {
    private static final long serialVersionUID = 1928395978680163296L;
    private static final Logger logger = Logger.getLogger(NeFilter.class);

    @Attribute
    public String field;
    @Attribute
    public Object value;

    public NeFilter() {
    }

    public NeFilter(String field, Object value) {
        this.field = field;
        this.value = value;
    }

    @Override
    public boolean test(T object) {
        try {
            // With stored "Ada", a property "Bob" passes and "Ada" fails. A null property passes
            // because the negated test needs both sides non-null, and a null stored value passes
            // every bean whose property can be read.
            Object value = PropertyUtils.getProperty(object, field);
            // A failed property lookup gives false, as in the other filters.
            return !(this.value != null && value != null
                    && this.value.equals(value));
        } catch (Exception e) {
            // A bean that lacks the property therefore passes neither this filter nor EqualFilter.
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
