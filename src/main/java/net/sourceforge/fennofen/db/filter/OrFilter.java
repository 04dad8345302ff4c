/*
 * Combines child filters with logical OR; children are appended with the chainable or method and
 * kept in a list annotated as filter elements with classInfo.
 */
package net.sourceforge.fennofen.db.filter;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.fennofen.annotations.Element;
import net.sourceforge.fennofen.annotations.Elements;
import net.sourceforge.fennofen.models.EmptyElement;

@Element(name="or")
public class OrFilter<T> extends EmptyElement implements Xfilter<T>{
	private static final long serialVersionUID = -3300672733786359309L;
	
	@Elements(name="filter",classInfo=true)
	private List<Xfilter<T>> filters = new ArrayList<Xfilter<T>>();
	
	/**
	 * Returns true at the first child that accepts the object and skips the rest; with no children
	 * it returns false.
	 */
	public boolean test(T object) {
		for(Xfilter<T> f:filters){
			if(f.test(object)){
				return true;
			};
		}
		return false;
	}
	
	public OrFilter<T> or(Xfilter<T> filter){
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
