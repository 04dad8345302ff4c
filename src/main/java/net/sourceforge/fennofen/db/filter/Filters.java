/*
 * Static factories for the filter types, used by Criteria's builder methods. Each call creates a
 * new filter holding the given field name and value; eq is just another name for equal.
 */
package net.sourceforge.fennofen.db.filter;

public class Filters {

    /**
     * Collects the given filters into one AndFilter in order; with no arguments the group passes
     * every object.
     */
    public static <T> Xfilter<T> and(Xfilter<T>... filters) {
        AndFilter<T> andFilter = new AndFilter<>();
        for (Xfilter<T> filter : filters) {
            andFilter.and(filter);
        }
        return andFilter;
    }

    /**
     * Collects the given filters into one OrFilter, adding each through its or method.
     */
    public static <T> Xfilter<T> or(Xfilter<T>... filters) {
        OrFilter<T> orFilter = new OrFilter<>();
        for (Xfilter<T> filter : filters) {
            orFilter.or(filter);
        }
        return orFilter;
    }

    public static <T> Xfilter<T> eq(String field, Object value) {
        return equal(field, value);
    }

    public static <T> Xfilter<T> equal(String field, Object value) {
        return new EqualFilter<T>(field, value);
    }

    public static <T> Xfilter<T> notEqual(String field, Object value) {
        return new NeFilter<T>(field, value);
    }

    public static <T> Xfilter<T> isNull(String field) {
        return new NullFilter<T>(field);
    }

    public static <T> Xfilter<T> notNull(String field) {
        return new NotNullFilter<T>(field);
    }

    public static <T> Xfilter<T> startWith(String field, String value) {
        return new StartWithFilter<T>(field, value);
    }

    public static <T> Xfilter<T> endWith(String field, String value) {
        return new EndWithFilter<T>(field, value);
    }

    public static <T> Xfilter<T> contain(String field, String value) {
        return new ContainFilter<T>(field, value);
    }

    /**
     * The comparison filters compare the configured value against the property, not the reverse;
     * for example gt("age", 30) keeps objects whose age is below 30.
     */
    public static <T> Xfilter<T> gt(String field, Object value) {
        return new GtFilter<T>(field, value);
    }

    public static <T> Xfilter<T> ge(String field, Object value) {
        return new GeFilter<T>(field, value);
    }

    public static <T> Xfilter<T> lt(String field, Object value) {
        return new LtFilter<T>(field, value);
    }

    public static <T> Xfilter<T> le(String field, Object value) {
        return new LeFilter<T>(field, value);
    }
}
