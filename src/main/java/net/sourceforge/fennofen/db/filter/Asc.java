/*
 * Ascending comparator on one bean property, read from both objects by name with
 * PropertyUtils.getProperty. When the first value is a non-null Comparable, its compareTo against
 * the second decides the order; otherwise, or if reading or comparing throws, the pair counts as
 * equal, so objects lacking the property keep their relative place under the stable
 * Collections.sort.
 */
package net.sourceforge.fennofen.db.filter;

import net.sourceforge.fennofen.annotations.Attribute;
import net.sourceforge.fennofen.annotations.Element;
import net.sourceforge.fennofen.models.EmptyElement;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.ClassUtils;

@Element(name = "asc")
public class Asc<T> extends EmptyElement implements Sort<T> {
    private static final long serialVersionUID = -686185126961908260L;
    @Attribute
    private String field;

    public Asc() {
    }

    public Asc(String field) {
        this.field = field;
    }

    @Override
    public int compare(T x1, T x2) {
        try {
            Object value1 = PropertyUtils.getProperty(x1, field);
            Object value2 = PropertyUtils.getProperty(x2, field);
            if (value1 != null && ClassUtils.isAssignable(value1.getClass(), Comparable.class)) {
                return ((Comparable) value1).compareTo(value2);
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
