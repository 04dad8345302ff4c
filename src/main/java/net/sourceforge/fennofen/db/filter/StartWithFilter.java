/*
 * Tests a bean against a stored value by reading the property named by field through
 * commons-beanutils. Field and value carry attribute annotations, so the filter maps onto a
 * startWith element; the no-argument constructor plus setters and the two-argument constructor
 * give the same state.
 */
package net.sourceforge.fennofen.db.filter;

import net.sourceforge.fennofen.annotations.Attribute;
import net.sourceforge.fennofen.annotations.Element;
import net.sourceforge.fennofen.models.EmptyElement;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

/**
 * Passes when the stored value, as text, starts with the bean property's text. With stored
 * "abcdef", a property "abc" passes and "bcd" fails.
 */
@Element(name = "startWith")
public class StartWithFilter<T> extends EmptyElement implements Xfilter<T> {
    private static final long serialVersionUID = 954535688566978726L;
    private static final Logger logger = Logger.getLogger(StartWithFilter.class);

    @Attribute
    public String field;
    @Attribute
    public Object value;

    public StartWithFilter() {
    }

    public StartWithFilter(String field, Object value) {
        this.field = field;
        this.value = value;
    }

    @Override
    public boolean test(T object) {
        try {
            // This local value hides the field of the same name; it is the bean's property, and
            // this.value is the stored text.
            Object value = PropertyUtils.getProperty(object, field);
            // Either side being null yields false, so an empty or unset property is never treated
            // as a prefix.
            return this.value != null && value != null
                    && this.value.toString().startsWith(value.toString());
        } catch (Exception e) {
            // Exceptions from the property lookup, for example a misspelled property or null bean,
            // are logged and turn into a failed test.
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
