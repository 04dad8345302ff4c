/*
 * Runs a query over in-memory objects. Conditions added through the builder methods all go into
 * one AndFilter; lookup scans a collection, keeps the matches inside the page window, sorts them
 * and stores them as result. process then rewrites result in place and getResult hands it out, so
 * lookup must run first; before it, process does nothing and getResult returns null.
 */
package net.sourceforge.fennofen.db.filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.sourceforge.fennofen.annotations.Attribute;
import net.sourceforge.fennofen.annotations.Element;
import net.sourceforge.fennofen.annotations.Elements;
import net.sourceforge.fennofen.models.EmptyElement;

import org.apache.log4j.Logger;

@Element(name = "criteria")
public class Criteria<T> extends EmptyElement implements Xfilter<T> {
    private static final long serialVersionUID = 4846672934470333020L;
    private static final Logger logger = Logger.getLogger(Criteria.class);
    @Element
    private AndFilter<T> filters = new AndFilter<>();
    @Attribute
    private int page = 0;
    @Attribute
    private int offset = 0;
    @Attribute
    private int size = 0;
    private List<T> result;
    @Elements(name = "sort", classInfo = true)
    private List<Sort> sorts;

    /**
     * Replaces each result entry with whatever the processor returns for it; a null result leaves
     * nothing to process.
     */
    public Criteria<T> process(Processor<T> processor) {
        if (result != null) {
            for (int i = 0; i < result.size(); i++) {
                T t = processor.process(result.get(i));
                result.set(i, t);
            }
        }
        return this;
    }

    /**
     * After the cap the loop still walks the whole collection but tests nothing more. Any
     * exception, such as a null collection, is logged and leaves result null.
     */
    public Criteria<T> lookup(Collection<T> collection) {
        result = new ArrayList<>();
        List<T> rs = new ArrayList<>();
        try {
            for (T xbean : collection) {
                // once offset + size matches are collected, the rest are skipped
                if (getSize() != 0 && rs.size() >= getOffset() + getSize())
                    continue;
                if (this.test(xbean)) {
                    rs.add(xbean);
                }
            }

            int fromIndex = this.getOffset();
            int toIndex = rs.size();
            // An offset that is negative or past the number of matches keeps every match instead
            // of none. Example: offset 10 with 4 matches returns all 4; offset 2 with 5 returns
            // the last 3.
            if (fromIndex < 0 || fromIndex > toIndex) {
                result.addAll(rs);
            } else {
                result.addAll(rs.subList(fromIndex, toIndex));
            }
            // Sorting runs after the window is cut, so it orders only the kept page, not the whole
            // collection.
            final List<Sort> sorts = this.getSorts();
            if (sorts != null) {
                Collections.sort(result, new Comparator<T>() {

                    @Override
                    public int compare(T x1, T x2) {
                        // The first sort giving a nonzero result decides; later sorts only break
                        // ties.
                        for (Sort sort : sorts) {
                            int r = sort.compare(x1, x2);
                            if (r != 0)
                                return r;
                        }
                        return 0;
                    }
                });
            }
        } catch (Exception e) {
            logger.error("", e);
            result = null;
        }
        return this;
    }

    public List<T> getResult() {
        return result;
    }

    @Override
    public boolean test(T object) {
        return filters.test(object);
    }

    public Criteria<T> page(int page) {
        this.page = page;
        return this;
    }

    public Criteria<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    public Criteria<T> size(int size) {
        this.size = size;
        return this;
    }

    /**
     * Page numbers start at 1 and override offset. Example: page 3 with size 10 gives offset 20,
     * so lookup collects up to 30 matches and keeps the 21st to 30th; with size 0 any page gives
     * offset 0.
     */
    public int getOffset() {
        if (page <= 0)
            return offset;
        return (page - 1) * size;
    }

    public int getSize() {
        return size;
    }

    /**
     * Each added condition is ANDed with those added before it.
     */
    public Criteria<T> add(Xfilter<T> filter) {
        filters.and(filter);
        return this;
    }

    public Criteria<T> and(Xfilter<T>... filters) {
        return add(Filters.and(filters));
    }

    /**
     * Groups the given filters with OR into one condition, which is then ANDed with the rest.
     */
    public Criteria<T> or(Xfilter<T>... filters) {
        return add(Filters.or(filters));
    }

    public Criteria<T> equal(String field, Object value) {
        return add(Filters.equal(field, value));
    }

    public Criteria<T> notEqual(String field, Object value) {
        return add(Filters.notEqual(field, value));
    }

    public Criteria<T> isNull(String field) {
        return add(Filters.isNull(field));
    }

    public Criteria<T> notNull(String field) {
        return add(Filters.notNull(field));
    }

    public Criteria<T> startWith(String field, String value) {
        return add(Filters.startWith(field, value));
    }

    public Criteria<T> endWith(String field, String value) {
        return add(Filters.endWith(field, value));
    }

    public Criteria<T> contain(String field, String value) {
        return add(Filters.contain(field, value));
    }

    public Criteria<T> gt(String field, Object value) {
        return add(Filters.gt(field, value));
    }

    public Criteria<T> ge(String field, Object value) {
        return add(Filters.ge(field, value));
    }

    public Criteria<T> lt(String field, Object value) {
        return add(Filters.lt(field, value));
    }

    public Criteria<T> le(String field, Object value) {
        return add(Filters.le(field, value));
    }

    /**
     * Replaces any earlier sort list with the given sorts, in order; with none set, lookup keeps
     * matches in collection order.
     */
    public Criteria<T> sortBy(Sort... sorts) {
        this.sorts = new ArrayList<>();
        for (Sort sort : sorts) {
            this.sorts.add(sort);
        }
        return this;
    }

    public void setSorts(List<Sort> sorts) {
        this.sorts = sorts;
    }

    public List<Sort> getSorts() {
        return sorts;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public AndFilter<T> getFilters() {
        return filters;
    }

    public void setFilters(AndFilter<T> filters) {
        this.filters = filters;
    }

}
