/*
 * Substring filter on one bean property, read by name with PropertyUtils.getProperty.
 */
package net.sourceforge.fennofen.db.filter;

import net.sourceforge.fennofen.annotations.Attribute;
import net.sourceforge.fennofen.annotations.Element;
import net.sourceforge.fennofen.models.EmptyElement;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

@Element(name = "contain")
public class ContainFilter<T> extends EmptyElement implements Xfilter<T> {
    private static final long serialVersionUID = -5188733692052428284L;
    private static final Logger logger = Logger.getLogger(ContainFilter.class);
    @Attribute
    public String field;
    @Attribute
    public Object value;

    public ContainFilter() {
    }

    public ContainFilter(String field, Object value) {
        this.field = field;
        this.value = value;
    }

    @Override
    public boolean test(T object) {
        try {
            Object value = PropertyUtils.getProperty(object, field);
            // The configured value's text must contain the property's text, not the other way
            // round. Example: value "abcdef" passes a property "cd" but rejects "abcdefg"; an
            // empty property string always passes, since indexOf("") is 0.
            if (this.value != null && value != null
                    && this.value.toString().indexOf(value.toString()) > -1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            // A property that cannot be read is logged and fails the test instead of propagating.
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
