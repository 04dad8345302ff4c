/*
 * Logical AND over a list of filters: test passes an object only if every listed filter passes it,
 * stopping at the first failure, so an empty list passes everything. and appends one filter and
 * returns this for chaining; Criteria and Filters.and build their groups this way.
 */
package net.sourceforge.fennofen.db.filter;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.fennofen.annotations.Element;
import net.sourceforge.fennofen.annotations.Elements;
import net.sourceforge.fennofen.models.EmptyElement;

@Element(name = "and")
public class AndFilter<T> extends EmptyElement implements Xfilter<T> {
    private static final long serialVersionUID = -2062369410599242448L;
    @Elements(name = "filter", classInfo = true)
    private List<Xfilter<T>> filters = new ArrayList<>();

    @Override
    public boolean test(T object) {
        for (Xfilter<T> f : filters) {
            if (!f.test(object))
                return false;
        }
        return true;
    }

    public AndFilter<T> and(Xfilter<T> filter) {
        filters.add(filter);
        return this;
    }

    public List<Xfilter<T>> getFilters() {
        return filters;
    }

    public void setFilters(List<Xfilter<T>> filters) {
        this.filters = filters;
    }
}
