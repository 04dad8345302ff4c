/*
 * Descending comparator on one bean property, read from both objects with
 * PropertyUtils.getProperty. It negates the first value's compareTo against the second, so 3
 * against 5 yields 1 rather than -1 and larger values come first. A null or non-Comparable first
 * value, or any exception while reading or comparing, makes the pair count as equal.
 */
package net.sourceforge.fennofen.db.filter;

import net.sourceforge.fennofen.annotations.Attribute;
import net.sourceforge.fennofen.annotations.Element;
import net.sourceforge.fennofen.models.EmptyElement;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.ClassUtils;

@Element(name = "desc")
public class Desc<T> extends EmptyElement implements Sort<T> {
    private static final long serialVersionUID = -3116750689938228877L;
    @Attribute
    private String field;

    public Desc() {
    }

    public Desc(String field) {
        this.field = field;
    }

    @Override
    public int compare(T x1, T x2) {
        try {
            Object value1 = PropertyUtils.getProperty(x1, field);
            Object value2 = PropertyUtils.getProperty(x2, field);
            if (value1 != null && ClassUtils.isAssignable(value1.getClass(), Comparable.class)) {
                return 0 - ((Comparable) value1).compareTo(value2);
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }
}
